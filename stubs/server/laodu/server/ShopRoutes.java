// Replacement server standing in for the shop's and the wallet's servers: the shop catalogue: banners, recommended products, branches and their images.
//
// State: one Catalogue per server (ShopRoutes.catalogue(store)), emptied by Store.clear().
//   GET https://shop.example/api/AppHandler.ashx?action=getbanner&platform=2&type=0
//       -> [{"imgurl", "link"}, ...] in the order added
//   GET https://shop.example/api/apphandler.ashx?action=getRecommendProducts&size=S&page=P
//       -> {"totalPage": ceil(products / S), "products": [page P (1-based) of S, in the order added]}
//          each {"link", "title", "price", "pointsPaymentLimit", "showSaleCounts", "pic", "returnMoney"}
//   GET https://branch.shop-portal.example/api/Hi_Ajax_GetBranchByRegion.ashx
//       ?province&city&region&latitude&longitude (query or form)
//       -> the branches of that region, nearest first: [{"SiteUrl", "Region", "Distance" (km)}, ...]
//   GET of a picture the catalogue names (a product's https://zgw.app.example/<pic>, a banner's
//       imgurl) -> a small PNG drawn here; a picture it no longer names -> 404.
// While the catalogue is down (Catalogue.down) its endpoints answer 503; while it is held (hold() until
// release()) the shop.example endpoints wait before answering, as over a slow network.
package laodu.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class ShopRoutes {
    static final String SHOP_HOST = "shop.example";
    static final String PICTURE_HOST = "zgw.app.example";
    static final String BRANCH_HOST = "branch.shop-portal.example";

    private static final Map<Store, Catalogue> CATALOGUES = new ConcurrentHashMap<>();

    private ShopRoutes() {
    }

    static void install(ReplacementServer server) {
        Catalogue c = new Catalogue(server);
        CATALOGUES.put(server.store(), c);
        server.route(SHOP_HOST, "/api/AppHandler.ashx", c::shopApi);
        server.route(BRANCH_HOST, "/api/Hi_Ajax_GetBranchByRegion.ashx", c::branches);
    }

    /** The catalogue of the server that keeps this store. */
    public static Catalogue catalogue(Store store) {
        return CATALOGUES.get(store);
    }

    /** Empties the catalogue of this store's server (called by Store.clear()). */
    static void clear(Store store) {
        Catalogue c = CATALOGUES.get(store);
        if (c != null) c.clear();
    }

    public static final class Banner {
        public final String imgurl;
        public final String link;

        Banner(String imgurl, String link) {
            this.imgurl = imgurl;
            this.link = link;
        }
    }

    public static final class Product {
        public final int id;
        public final String title;
        /** Price in yuan as the shop writes it, e.g. "99.90". */
        public final String price;
        /** Yuan payable in silver coins; 0: none. */
        public final int pointsPaymentLimit;
        /** Cash back in yuan as written, "0": none. */
        public final String returnMoney;
        public final int saleCount;

        Product(int id, String title, String price, int pointsPaymentLimit, String returnMoney, int saleCount) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.pointsPaymentLimit = pointsPaymentLimit;
            this.returnMoney = returnMoney;
            this.saleCount = saleCount;
        }

        /** The product page, relative to https://shop.example/vshop/. */
        public String link() {
            return "ProductDetails.aspx?productId=" + id;
        }

        /** The picture, relative to https://zgw.app.example/. */
        public String pic() {
            return "upload/" + id + ".png";
        }
    }

    public static final class Branch {
        public final String region;
        public final double latitude;
        public final double longitude;
        public final String siteUrl;

        Branch(String region, double latitude, double longitude, String siteUrl) {
            this.region = region;
            this.latitude = latitude;
            this.longitude = longitude;
            this.siteUrl = siteUrl;
        }
    }

    /** The shop's banners, recommended products and branches, in the order added. */
    public static final class Catalogue {
        private final ReplacementServer server;
        private final List<Banner> banners = new CopyOnWriteArrayList<>();
        private final List<Product> products = new CopyOnWriteArrayList<>();
        private final List<Branch> branches = new CopyOnWriteArrayList<>();
        private final AtomicInteger nextId = new AtomicInteger(1);
        /** While true the shop's endpoints answer 503 (the shop is down). */
        public volatile boolean down;
        /** Closed by hold(): the shop's endpoints wait for release() before answering (a slow network). */
        private volatile CountDownLatch gate = new CountDownLatch(0);

        Catalogue(ReplacementServer server) {
            this.server = server;
        }

        /** A banner showing the picture at imgurl (which this server then serves) and opening link. */
        public Banner addBanner(String imgurl, String link) {
            Banner b = new Banner(imgurl, link);
            URI uri = URI.create(imgurl);
            server.route(uri.getHost(), uri.getPath(), this::picture);
            banners.add(b);
            return b;
        }

        public Product addProduct(String title, String price, int pointsPaymentLimit, String returnMoney, int saleCount) {
            Product p = new Product(nextId.getAndIncrement(), title, price, pointsPaymentLimit, returnMoney, saleCount);
            server.route(PICTURE_HOST, "/" + p.pic(), this::picture);
            products.add(p);
            return p;
        }

        /** A branch in that region (district, e.g. "天河区") at that position, whose site is siteUrl. */
        public Branch addBranch(String region, double latitude, double longitude, String siteUrl) {
            Branch b = new Branch(region, latitude, longitude, siteUrl);
            branches.add(b);
            return b;
        }

        /** From now on the shop's endpoints answer only after release() (at most 10 s later). */
        public void hold() {
            gate = new CountDownLatch(1);
        }

        public void release() {
            gate.countDown();
        }

        public void clear() {
            release();
            banners.clear();
            products.clear();
            branches.clear();
            nextId.set(1);
            down = false;
        }

        // ---- handlers

        private void shopApi(ReplacementServer.Call call) throws IOException, InterruptedException {
            gate.await(10, TimeUnit.SECONDS);
            if (down) {
                call.sendText(503, "Service Unavailable");
                return;
            }
            Map<String, String> p = call.params();
            String action = p.get("action");
            if ("getbanner".equalsIgnoreCase(action)) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Banner b : banners) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("imgurl", b.imgurl);
                    m.put("link", b.link);
                    list.add(m);
                }
                call.sendJson(list);
            } else if ("getRecommendProducts".equalsIgnoreCase(action)) {
                call.sendJson(recommendPage(Math.max(1, parseInt(p.get("size"), 10)), Math.max(1, parseInt(p.get("page"), 1))));
            } else {
                call.sendText(404, "Unknown action: " + action);
            }
        }

        private Map<String, Object> recommendPage(int size, int page) {
            List<Product> all = new ArrayList<>(products);
            List<Map<String, Object>> rows = new ArrayList<>();
            long from = (long) (page - 1) * size;
            for (long i = from; i < Math.min(all.size(), from + size); i++) {
                Product pr = all.get((int) i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("link", pr.link());
                m.put("title", pr.title);
                m.put("price", pr.price);
                m.put("pointsPaymentLimit", pr.pointsPaymentLimit);
                m.put("showSaleCounts", pr.saleCount);
                m.put("pic", pr.pic());
                m.put("returnMoney", pr.returnMoney);
                rows.add(m);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("totalPage", (all.size() + size - 1) / size);
            r.put("products", rows);
            return r;
        }

        private void branches(ReplacementServer.Call call) throws IOException {
            if (down) {
                call.sendText(503, "Service Unavailable");
                return;
            }
            Map<String, String> p = call.params();
            String region = p.get("region") == null ? "" : p.get("region").trim();
            final double lat = parseDouble(p.get("latitude"));
            final double lng = parseDouble(p.get("longitude"));
            List<Branch> found = new ArrayList<>();
            for (Branch b : branches) {
                if (b.region.equals(region)) found.add(b);
            }
            found.sort(Comparator.comparingDouble(b -> km(lat, lng, b.latitude, b.longitude)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Branch b : found) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("SiteUrl", b.siteUrl);
                m.put("Region", b.region);
                m.put("Distance", Math.round(km(lat, lng, b.latitude, b.longitude) * 100) / 100.0);
                list.add(m);
            }
            call.sendJson(list);
        }

        /** A picture the catalogue names: a PNG whose colour follows its path. */
        private void picture(ReplacementServer.Call call) throws IOException {
            String url = "https://" + call.host + call.path;
            boolean named = false;
            for (Banner b : banners) {
                URI u = URI.create(b.imgurl);
                named |= (u.getHost() + u.getPath()).equalsIgnoreCase(call.host + call.path);
            }
            for (Product pr : products) {
                named |= ("https://" + PICTURE_HOST + "/" + pr.pic()).equalsIgnoreCase(url);
            }
            if (down || !named) {
                call.sendText(down ? 503 : 404, "Not Found: " + url);
                return;
            }
            call.send(200, "image/png", png(call.path.toLowerCase(Locale.ROOT).hashCode()));
        }
    }

    /** A 64 x 64 PNG of one colour, with a lighter band across its middle. */
    static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (seed & 0xBFBFBF));
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, y >= 24 && y < 40 ? c.brighter().getRGB() : c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
