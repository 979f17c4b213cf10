// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// An ad material: the material file and its show and click report URLs.
package vallavel.com.novel.bean;

public class MaterialBean {
    public String materialPath;
    public String showUrl;
    public String clickUrl;
}
