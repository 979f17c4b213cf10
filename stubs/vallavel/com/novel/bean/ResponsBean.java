// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// A server answer: its data as JSON text.
package vallavel.com.novel.bean;

public class ResponsBean {
    public String data;
}
