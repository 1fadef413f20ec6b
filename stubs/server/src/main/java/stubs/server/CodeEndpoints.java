package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SMS codes (CodeModel): /sms/getCode "sends" a fresh five-digit code (the length the login
 * screens' CodeValidator takes) to a phone; nothing is sent,
 * the code is kept for the endpoint that checks it and for tests ({@link #lastCode}).
 */
public final class CodeEndpoints implements EndpointGroup {

    static final class Codes {
        /** phone -> last code sent */
        final Map<String, String> byPhone = new ConcurrentHashMap<>();
    }

    static Codes codes(Store store) {
        return store.extension(Codes.class, Codes::new);
    }

    /** The last code sent to the phone, or null. */
    public static String lastCode(Store store, String phone) {
        return codes(store).byPhone.get(phone);
    }

    /** Fails (code 400) unless the code is the last one sent to the phone; a code is used once. */
    static void checkCode(Store store, String phone, String code) {
        String expected = phone == null ? null : codes(store).byPhone.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new ApiException(400, "验证码错误");
        }
        codes(store).byPhone.remove(phone);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/sms/getCode", request -> {
            String phone = request.require("phone");
            if (!phone.matches("\\d{11}")) {
                return Result.fail(400, "手机号格式不正确");
            }
            codes(store).byPhone.put(phone, String.format("%05d", (int) (Math.random() * 100_000)));
            return Result.ok();
        });
    }
}
