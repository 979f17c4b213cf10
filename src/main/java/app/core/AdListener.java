package app.core;

/**
 * 广告监听器
 */
public interface AdListener {

    /**
     * 广告加载完成，可以展示
     */
    void onAdLoaded();

    /**
     * 广告显示
     */
    void onAdShow();

    /**
     * 广告发生错误
     */
    void onAdError(String message);

    /**
     * 广告被点击
     */
    void onAdClick();

    /**
     * 广告关闭
     */
    void onAdClose();
}
