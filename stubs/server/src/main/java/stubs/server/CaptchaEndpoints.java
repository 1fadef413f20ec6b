package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The image captcha of the SMS code login screen (RegisterActivity, AuthModel.getVerificationCode;
 * shown while /client/init's captchaSwitch is on): /acc/captcha/image answers a PNG of a fresh
 * four-digit code for the phone, drawn as seven-segment digits, and keeps the code for the phone
 * ({@link #code}). The screen only checks that one was typed: no request of the app carries the
 * typed code (the login sends the phone and its SMS code), so there is nothing here to check it.
 */
public final class CaptchaEndpoints implements EndpointGroup {

    /** The segments a to g of each digit, as bits 0 to 6. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    static final class Codes {
        /** phone -> the code its last image shows */
        final Map<String, String> byPhone = new ConcurrentHashMap<>();
    }

    /** The code the last image for the phone showed, or null. */
    public static String code(Store store, String phone) {
        return store.extension(Codes.class, Codes::new).byPhone.get(phone);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/acc/captcha/image", request -> {
            String phone = request.require("phone");
            String code = String.format("%04d", new Random().nextInt(10_000));
            store.extension(Codes.class, Codes::new).byPhone.put(phone, code);
            return Result.bytes(png(code), "image/png");
        });
    }

    /** The code in dark seven-segment digits on a light ground, 24 px a digit. */
    static byte[] png(String code) {
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2E4));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x33334D));
        for (int i = 0; i < code.length(); i++) {
            int on = SEGMENTS[code.charAt(i) - '0'], x = 6 + 24 * i, y = 6;
            int[][] bars = {{x + 2, y, 14, 3}, {x + 15, y + 2, 3, 13}, {x + 15, y + 15, 3, 13}, {x + 2, y + 25, 14, 3},
                    {x, y + 15, 3, 13}, {x, y + 2, 3, 13}, {x + 2, y + 13, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if ((on & (1 << s)) != 0) {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        return encode(image);
    }

    /** The image as PNG bytes. */
    static byte[] encode(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
