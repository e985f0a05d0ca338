/*
 * Stand-in for the app's photo server, which these machines lack: a small working replacement, JDK
 * only, on 127.0.0.1 and the port of config.AppConstants (18080).
 *   GET  /notice  answers the notice value that the server was started with.
 *   POST /report  prints each key=value of the form it gets.
 *   POST /cutout  takes the form fields picture (Base64), width and height; cuts the person out
 *                 of the picture (the pixels near the border's colour that connect to the border
 *                 become transparent) and answers JSON: retCode "00" with the PNG in
 *                 headByteBase64, "60" when nothing is left, "30" when the picture can't be decoded.
 * Run: java stubs/PhotoServer.java <notice value> [port]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class PhotoServer {
    /** Largest summed RGB difference from the background colour that still counts as background. */
    private static final int TOLERANCE = 90;

    public static void main(String[] args) throws IOException {
        String notice = args.length > 0 ? args[0] : "0";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/notice", exchange -> answer(exchange, "text/plain", notice));
        server.createContext("/report", exchange -> {
            form(exchange).forEach((key, value) -> System.out.println(key + "=" + value));
            System.out.flush();
            answer(exchange, "text/plain", "ok");
        });
        server.createContext("/cutout", exchange -> answer(exchange, "application/json", cutOut(form(exchange).get("picture"))));
        server.start();
        System.out.println("photo server on 127.0.0.1:" + port);
        System.out.flush();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String cutOut(String picture) throws IOException {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(picture)));
        } catch (RuntimeException | IOException e) {
            image = null;
        }
        if (image == null) {
            return "{\"retCode\":\"30\",\"retMsg\":\"调用百度分割图像接口错误\"}";
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int background = borderColour(image);
        boolean[] clear = new boolean[width * height];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < width; x++) {
            visit(image, background, clear, queue, x, 0);
            visit(image, background, clear, queue, x, height - 1);
        }
        for (int y = 0; y < height; y++) {
            visit(image, background, clear, queue, 0, y);
            visit(image, background, clear, queue, width - 1, y);
        }
        while (!queue.isEmpty()) {
            int pixel = queue.poll();
            int x = pixel % width;
            int y = pixel / width;
            if (x > 0) visit(image, background, clear, queue, x - 1, y);
            if (x < width - 1) visit(image, background, clear, queue, x + 1, y);
            if (y > 0) visit(image, background, clear, queue, x, y - 1);
            if (y < height - 1) visit(image, background, clear, queue, x, y + 1);
        }
        BufferedImage person = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int kept = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!clear[y * width + x]) {
                    person.setRGB(x, y, image.getRGB(x, y) | 0xFF000000);
                    kept++;
                }
            }
        }
        if (kept == 0) {
            return "{\"retCode\":\"60\",\"retMsg\":\"没有发现人物图像\"}";
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(person, "png", png);
        return "{\"retCode\":\"00\",\"retMsg\":\"成功\",\"headByteBase64\":\""
                + Base64.getEncoder().encodeToString(png.toByteArray())
                + "\",\"logId\":\"" + System.nanoTime() + "\",\"photoId\":\"" + UUID.randomUUID() + "\"}";
    }

    /** The median of each colour channel over the border's pixels. */
    private static int borderColour(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int count = 2 * (width + height);
        int[][] channels = new int[3][count];
        for (int i = 0; i < count; i++) {
            int rgb = i < 2 * width
                    ? image.getRGB(i % width, i < width ? 0 : height - 1)
                    : image.getRGB(i - 2 * width < height ? 0 : width - 1, (i - 2 * width) % height);
            for (int c = 0; c < 3; c++) {
                channels[c][i] = (rgb >> (16 - 8 * c)) & 0xFF;
            }
        }
        int colour = 0;
        for (int c = 0; c < 3; c++) {
            Arrays.sort(channels[c]);
            colour = (colour << 8) | channels[c][count / 2];
        }
        return colour;
    }

    /** Marks the pixel as background and queues it when it is near the background colour. */
    private static void visit(BufferedImage image, int background, boolean[] clear, ArrayDeque<Integer> queue, int x, int y) {
        int index = y * image.getWidth() + x;
        if (clear[index]) {
            return;
        }
        int rgb = image.getRGB(x, y);
        int distance = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            distance += Math.abs(((rgb >> shift) & 0xFF) - ((background >> shift) & 0xFF));
        }
        if (distance <= TOLERANCE) {
            clear[index] = true;
            queue.add(index);
        }
    }
}
