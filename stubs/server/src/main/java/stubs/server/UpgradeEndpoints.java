package stubs.server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * App updates (UpgradeModel): /version/getNewestVersion answers the newest published release
 * when it is newer than the caller's appVersion, else no data ("up to date"). The release's file
 * is served at /stub/upgrade/download?version=... under its own name (release-VERSION.apk, which
 * the app's downloader saves it as) and ETag, in parts when a download resumes (Range), and the
 * answer names that link and the MD5 of the file, which the app checks after the download. Nothing is published until a test (or
 * whoever runs the server) calls {@link #publish}.
 */
public final class UpgradeEndpoints implements EndpointGroup {

    /** Published releases, oldest first. */
    static final class Releases {
        final List<JsonObject> list = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();
    }

    /**
     * Publishes a release: version "1.2.8", its file (the package the app downloads), status (3
     * forced, 4 recommended, as NewestVersionInfo names them) and description.
     */
    public static void publish(Store store, String version, byte[] file, int status, String desc) {
        JsonObject release = new JsonObject();
        release.addProperty("updateVersion", version);
        release.addProperty("updateFileMd5", md5(file));
        release.addProperty("updateStatus", status);
        release.addProperty("updateOs", "android");
        release.addProperty("updateVersionDesc", desc);
        Releases releases = store.extension(Releases.class, Releases::new);
        synchronized (releases) {
            releases.list.add(release);
            releases.files.add(file.clone());
        }
    }

    /** Takes every published release back (tests share one server). */
    public static void unpublishAll(Store store) {
        Releases releases = store.extension(Releases.class, Releases::new);
        synchronized (releases) {
            releases.list.clear();
            releases.files.clear();
        }
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/version/getNewestVersion", request -> {
            Releases releases = store.extension(Releases.class, Releases::new);
            String current = request.param("appVersion");
            synchronized (releases) {
                JsonObject newest = releases.list.isEmpty() ? null : releases.list.get(releases.list.size() - 1);
                if (newest == null || (current != null && compare(newest.get("updateVersion").getAsString(), current) <= 0)) {
                    return Result.ok(null);
                }
                JsonObject answer = newest.deepCopy();
                // the link on the host the caller reached this server by
                answer.addProperty("updateDownloadLink", "http://" + request.header("Host")
                        + "/stub/upgrade/download?version=" + newest.get("updateVersion").getAsString());
                return Result.ok(answer);
            }
        });
        routes.add("/stub/upgrade/download", request -> {
            Releases releases = store.extension(Releases.class, Releases::new);
            String version = request.require("version");
            synchronized (releases) {
                for (int i = 0; i < releases.list.size(); i++) {
                    JsonObject release = releases.list.get(i);
                    if (version.equals(release.get("updateVersion").getAsString())) {
                        return Result.file(releases.files.get(i), "application/vnd.android.package-archive",
                                "release-" + version + ".apk", "\"" + release.get("updateFileMd5").getAsString() + "\"",
                                request.header("Range"), request.header("If-Match"));
                    }
                }
            }
            return Result.fail(404, "没有这个版本");
        });
    }

    /** Lower-case hex, as the app's PasswordCrypto.getFileMd5 writes it. */
    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
