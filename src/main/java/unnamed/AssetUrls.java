package unnamed;

import java.net.URL;

/**
 * Tells URLs of the app's assets (file:///android_asset/...) from other URLs.
 */
final class AssetUrls {
    static boolean isAssetUrl(URL url) {
        return "file".equals(url.getProtocol()) && url.getPath().startsWith("/android_asset/");
    }
}
