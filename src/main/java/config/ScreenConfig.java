package config;

/**
 * 录屏画面配置
 */
public class ScreenConfig {
    // 是否竖屏
    public Boolean portraitEnabled;
}
