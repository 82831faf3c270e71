// Part of the stand-in shop server (see ShopServer): the shop's state and its endpoints' handlers.
package ru.talvito.boobl.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import ru.talvito.boobl.stubserver.Data.City;
import ru.talvito.boobl.stubserver.Data.Offer;
import ru.talvito.boobl.stubserver.Data.Pickup;
import ru.talvito.boobl.stubserver.Data.Product;
import ru.talvito.boobl.stubserver.Data.Section;
import ru.talvito.boobl.stubserver.Data.Store;
import ru.talvito.boobl.stubserver.ShopServer.Html;
import ru.talvito.boobl.stubserver.ShopServer.Req;

/**
 * The shop: seed data plus the state the requests build up (sessions, users, carts, orders, ...),
 * and one handler per endpoint. Every answer is computed from these; callers hold its lock.
 */
final class Shop {
    static final String DEFAULT_CITY = "3040";
    static final int PAGE = 20;

    private final Data d = Data.load();
    private final Supplier<String> base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<long[]>> sharedCarts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Data.Review> reviews = new ArrayList<>();
    private final Map<Long, Order> orders = new TreeMap<>();
    private long seq = 5000;

    interface Handler {
        Object answer(Req r);
    }

    /** An answer that ends a handler early: an error envelope. */
    static final class Fail extends RuntimeException {
        final Object body;

        Fail(Object body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    static final class Session {
        final String id;
        final LinkedHashMap<Long, Integer> cart = new LinkedHashMap<>();
        final Set<Long> unchecked = new LinkedHashSet<>();
        final LinkedHashSet<Long> favourites = new LinkedHashSet<>();
        final LinkedList<Long> viewed = new LinkedList<>();
        String coupon = "";

        Session(String id) {
            this.id = id;
        }
    }

    static final class User {
        long id;
        String token, phone, name, lastName, email, gender = "", birth = "", personalCity = "", emailCode, card, cityId;
        boolean emailConfirmed, subscribed, waitNotify = true, clubRegistered, blocked;
        Session session;
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final List<Map<String, Object>> kids = new ArrayList<>();
        final List<Map<String, Object>> appeals = new ArrayList<>();
        final List<Map<String, Object>> notes = new ArrayList<>();
        final List<long[]> waiting = new ArrayList<>(); // {offer id, city location id}
        final Map<String, Object> mailing = new LinkedHashMap<>(Map.of("email", true, "sms", true, "push", true));
        final Set<Long> reviewed = new LinkedHashSet<>();
    }

    static final class Line {
        long offer, product;
        int qty;
        float price, base;
    }

    static final class Order {
        long id, user, date, storeId, pushAt;
        String status = "N", deliveryId, deliveryName, deliveryType, address = "", point = "", comment = "", payId, coupon = "";
        String recipientName = "", recipientPhone = "";
        float deliveryPrice, discount;
        final List<Line> lines = new ArrayList<>();

        float sum() {
            return (float) lines.stream().mapToDouble(l -> l.price * l.qty).sum() - discount + deliveryPrice;
        }
    }

    Shop(Supplier<String> base) {
        this.base = base;
        reviews.addAll(d.reviews);
        Routes.register(this);
    }

    void on(String key, Handler h) {
        routes.put(key, h);
    }

    byte[] file(String name) {
        return files.get(name.replace("/", ""));
    }

    // ---- dispatch, sessions, envelope -------------------------------------------------------

    Object answer(Req r) {
        r.user = r.token == null ? null : users.values().stream().filter(u -> r.token.equals(u.token)).findFirst().orElse(null);
        if (r.user != null) r.session = r.user.session;
        else {
            String sid = r.cookies.get("PHPSESSID");
            if (sid == null || sid.isEmpty()) sid = Long.toHexString(random.nextLong());
            r.session = sessions.computeIfAbsent(sid, Session::new);
        }
        try {
            Handler h = routes.get(r.method + " " + r.path);
            if (h != null) return h.answer(r);
            String[] parts = (r.method + " " + r.path).split("/");
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String[] pattern = e.getKey().split("/");
                boolean match = pattern.length == parts.length && e.getKey().contains("*");
                for (int i = 0; match && i < parts.length; i++) match = pattern[i].equals("*") || pattern[i].equals(parts[i]);
                if (match) return e.getValue().answer(r);
            }
            return null;
        } catch (Fail f) {
            return f.body;
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("status", "success", "data", data, "errors", List.of());
    }

    static Map<String, Object> err(int code, String message) {
        return m("status", "error", "data", null, "errors", List.of(m("code", code, "message", message, "customData", "")));
    }

    static Fail fail(int code, String message) {
        return new Fail(err(code, message));
    }

    /** The signed-in user; anonymous requests and unknown tokens fail with the codes the app reads. */
    User user(Req r) {
        if (r.user != null && r.user.blocked) throw fail(402, "Номер телефона изменён или заблокирован");
        if (r.user != null) return r.user;
        throw r.token == null ? fail(403, "Не передан токен пользователя") : fail(404, "Токен пользователя не идентифицирован");
    }

    String need(Req r, String name) {
        String v = r.param(name);
        if (v == null || v.isBlank()) throw fail(400, "Не заполнено поле " + name);
        return v;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    long next() {
        return ++seq;
    }

    String img(String key) {
        return base.get() + "/img/" + key + ".png";
    }

    String url(String path) {
        return base.get() + path;
    }

    static long num(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    int pageParam(Req r) {
        return (int) Math.max(1, num(r.param("PAGEN_1", "1"), 1));
    }

    // ---- seed look-ups --------------------------------------------------------------------

    Data data() {
        return d;
    }

    City city(Req r) {
        String id = r.cookies.get("GEO_CITY_XML_ID");
        if (id == null && r.user != null) id = r.user.cityId;
        return cityById(id == null ? DEFAULT_CITY : id);
    }

    City cityById(String id) {
        return d.cities.stream().filter(c -> c.id.equals(id) || String.valueOf(c.location_id).equals(id)).findFirst()
                .orElse(d.cities.get(0));
    }

    Product product(String code) {
        return d.products.stream().filter(p -> p.code.equals(code) || String.valueOf(p.id).equals(code)).findFirst()
                .orElseThrow(() -> fail(404, "Товар не найден"));
    }

    Product productById(long id) {
        return d.products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Product productOfOffer(long offer) {
        return d.products.stream().filter(p -> p.offers.stream().anyMatch(o -> o.id == offer)).findFirst().orElse(null);
    }

    Offer offer(long offer) {
        Product p = productOfOffer(offer);
        return p == null ? null : p.offers.stream().filter(o -> o.id == offer).findFirst().orElse(null);
    }

    Section section(long id) {
        return d.sections.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    Data.Brand brand(String code) {
        return d.brands.stream().filter(b -> b.code.equals(code)).findFirst().orElse(null);
    }

    List<Store> stores(City c) {
        return d.shops.stream().filter(s -> s.city.equals(c.id)).toList();
    }

    int stock(Offer o) {
        return o.stock.values().stream().mapToInt(Integer::intValue).sum();
    }

    int stock(Product p) {
        return p.offers.stream().mapToInt(this::stock).sum();
    }

    int discount(Product p) {
        return p.base_price > p.price ? Math.round(100 * (p.base_price - p.price) / p.base_price) : 0;
    }

    List<Data.Review> reviewsOf(Product p) {
        return reviews.stream().filter(v -> v.product == p.id).sorted(Comparator.comparingLong((Data.Review v) -> v.date).reversed()).toList();
    }

    float rating(Product p) {
        return (float) reviewsOf(p).stream().mapToInt(v -> v.rating).average().orElse(0);
    }

    List<String> pictures(Product p) {
        return List.of(img("p" + p.id + "-1"), img("p" + p.id + "-2"));
    }

    // ---- common JSON parts ----------------------------------------------------------------

    Map<String, Object> offerJson(Product p, Offer o, boolean checked) {
        return m("id", o.id, "code", p.code, "size_number", o.size, "checked", checked, "price", p.price, "base_price", p.base_price,
                "discount", discount(p), "available", stock(o), "tooltip", stock(o) > 0 && stock(o) < 3 ? "Осталось мало" : null,
                "xml_id", "O" + o.id);
    }

    List<Map<String, Object>> offersJson(Product p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Offer o : p.offers) list.add(offerJson(p, o, list.isEmpty()));
        return list;
    }

    List<Map<String, Object>> labels(Product p) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (discount(p) > 0) list.add(m("ID", "discount", "TEXT", "-" + discount(p) + "%", "TYPE", "discount", "HEX", "#E53935"));
        if (p.label != null) list.add(m("ID", p.label, "TEXT", p.label, "TYPE", "label", "HEX", "#43A047"));
        return list;
    }

    Map<String, Object> item(Product p) {
        return m("id", p.id, "name", p.name, "code", p.code, "price", p.price, "logo_actions", labels(p), "base_price", p.base_price,
                "discount", discount(p), "available", stock(p), "src", img("p" + p.id + "-1"), "detail_picture_src_webp_slider",
                pictures(p), "vote", rating(p), "count_reviews", reviewsOf(p).size(), "offers", offersJson(p), "xml_id", "P" + p.id);
    }

    /** A product as the offers sliders (recommended, same, viewed) send it. */
    Map<String, Object> slideItem(Product p) {
        return m("id", p.id, "name", p.name, "code", p.code, "price", p.price, "base_price", p.base_price, "discount", discount(p),
                "available", stock(p), "detail_picture_src", img("p" + p.id + "-1"), "rating", rating(p), "count_reviews",
                reviewsOf(p).size(), "offers", offersJson(p), "xml_id", "P" + p.id, "vote", rating(p));
    }

    /** Looks' and video products: offers with string ids, prices as in FashionProduct. */
    Map<String, Object> productInfo(Product p, boolean stringPrices) {
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Offer o : p.offers) {
            Map<String, Object> oj = offerJson(p, o, offers.isEmpty());
            if (stringPrices) oj.put("id", String.valueOf(o.id));
            offers.add(oj);
        }
        return m("id", String.valueOf(p.id), "parent_id", String.valueOf(p.id), "xml_id", "P" + p.id, "name", p.name, "code", p.code,
                "this_offers", p.offers.size() > 1, "discount_price", discount(p) == 0 ? (stringPrices ? "0" : 0f)
                        : stringPrices ? String.valueOf(p.price) : p.price,
                "base_price", stringPrices ? String.valueOf(p.base_price) : p.base_price, "not_available", stock(p) == 0,
                "src", img("p" + p.id + "-1"), "available", stock(p), "offers", offers);
    }

    Map<String, Object> storeJson(Store s) {
        City c = cityById(s.city);
        return m("id", s.id, "storeTitle", s.title, "address", s.address, "schedule", s.schedule, "phone", s.phone,
                "gps_n", String.valueOf(s.lat), "gps_s", String.valueOf(s.lon), "city_name", c.name, "city_code", c.id);
    }

    Map<String, Object> pickupJson(Pickup p) {
        return m("ID", p.ID, "ADDRESS", p.ADDRESS, "LAT", p.LAT, "LON", p.LON, "ZIP", p.ZIP, "SITY_NAME", cityById(p.city).name,
                "TYPE", p.TYPE, "NAME", p.NAME, "WORK_TIME", p.WORK_TIME, "SHORT_NAME", p.SHORT_NAME, "HEX_COLOR", p.HEX_COLOR,
                "PVZ_INDEX", "SDEK".equals(p.TYPE) ? p.ZIP : null);
    }

    Map<String, Object> bannerJson(Data.Banner b) {
        return m("id", b.id, "name", b.name, "src", img("banner" + b.id), "link", b.link);
    }

    // ---- cart -----------------------------------------------------------------------------

    List<Long> checkedOffers(Session s) {
        return s.cart.keySet().stream().filter(id -> !s.unchecked.contains(id) && offer(id) != null && stock(offer(id)) > 0).toList();
    }

    Data.Coupon coupon(String code) {
        return d.coupons.stream().filter(c -> c.coupon.equalsIgnoreCase(code == null ? "" : code.trim())).findFirst().orElse(null);
    }

    Map<String, Object> cartData(Req r, String couponParam) {
        Session s = r.session;
        if (couponParam != null) s.coupon = coupon(couponParam) == null ? "" : couponParam.trim();
        List<Object> available = new ArrayList<>(), missing = new ArrayList<>();
        float full = 0, total = 0;
        int count = 0;
        for (Map.Entry<Long, Integer> e : s.cart.entrySet()) {
            Product p = productOfOffer(e.getKey());
            Offer o = offer(e.getKey());
            if (p == null) continue;
            int q = e.getValue();
            boolean want = !s.unchecked.contains(o.id);
            Map<String, Object> line = m("product_id", o.id, "parent_id", p.id, "src", img("p" + p.id + "-1"), "name", p.name,
                    "code", p.code, "price", p.price * q, "full_price", p.base_price * q, "discount_price", (p.base_price - p.price) * q,
                    "count", (float) q, "availability", stock(o), "accessories", p.accessories.stream().map(this::extra).toList(),
                    "gifts", p.gifts.stream().map(this::extra).toList(), "hints", List.of(), "size", o.size, "url", m("product_code", p.code),
                    "text", m("assortiment", "Размер " + o.size), "want_to_buy", want);
            if (stock(o) == 0) {
                missing.add(line);
                continue;
            }
            available.add(line);
            if (want) {
                full += p.base_price * q;
                total += p.price * q;
                count += q;
            }
        }
        Data.Coupon c = coupon(s.coupon);
        List<Object> actions = new ArrayList<>();
        float profit = full - total;
        if (c != null && total > 0) {
            float cut = Math.round(total * c.percent) / 100f;
            actions.add(m("name", c.name, "price", cut));
            total -= cut;
        }
        City city = city(r);
        Map<String, Object> last = null;
        if (r.user != null) {
            Order o = orders.values().stream().filter(x -> x.user == r.user.id).reduce((a, b) -> b).orElse(null);
            if (o != null) last = m("BUYER_STORE", o.storeId == 0 ? null : String.valueOf(o.storeId), "ADDRESS_INFO",
                    r.user.addresses.isEmpty() ? null : orderAddress(r.user.addresses.get(r.user.addresses.size() - 1)));
        }
        return m("products", available, "products_not_available", missing,
                "order", m("count", count, "total", total, "profit", profit, "full_sum", full, "list_actions_discount", actions,
                        "minimal_order_sum", d.min_order_sum, "is_not_minimal_sum", total < d.min_order_sum,
                        "need_order_sum", Math.max(0, d.min_order_sum - total)),
                "city_name", city.name, "actions", d.promotions.stream().map(p -> m("id", p.id, "text", p.name)).toList(),
                "last_order_data", last);
    }

    Map<String, Object> extra(String code) {
        Product p = product(code);
        // the app adds an extra to the cart by this id, so it is the offer's (the first one in stock)
        Offer o = p.offers.stream().filter(x -> stock(x) > 0).findFirst().orElse(p.offers.get(0));
        return m("id", (float) o.id, "name", p.name, "price", p.price, "base_price", p.base_price, "discount", (float) discount(p),
                "availible", (float) stock(o), "src", img("p" + p.id + "-1"), "code", p.code, "in_basket", false);
    }

    Map<String, Object> orderAddress(Map<String, Object> a) {
        return m("id", a.get("id"), "addres", fullAddress(a), "city", a.get("city"), "zip", a.get("index"), "fias_code", a.get("fiass"),
                "comment", a.get("comment"), "intercom", a.get("intercom"), "floor", a.get("floor"), "entrance", a.get("entrance"));
    }

    static String fullAddress(Map<String, Object> a) {
        return List.of("region", "city", "settlement", "street", "house", "room").stream().map(a::get)
                .filter(v -> v != null && !v.toString().isBlank()).map(Object::toString).collect(Collectors.joining(", "));
    }

    // ---- users ----------------------------------------------------------------------------

    void block(String phone) {
        User u = userByPhone(phone);
        if (u != null) u.blocked = true;
    }

    User userByPhone(String phone) {
        return users.get(digits(phone));
    }

    String newCode(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(digits(phone), code);
        ShopServer.LOG.info("SMS to +" + digits(phone) + ": code " + code);
        return code;
    }

    void checkCode(Req r) {
        String code = smsCodes.get(digits(r.param("PHONE")));
        if (code == null || !code.equals(r.param("CODE"))) throw fail(1, "Неверный код из СМС");
    }

    User register(Req r) {
        User u = new User();
        u.id = next();
        u.phone = digits(r.param("PHONE"));
        u.name = r.param("NAME", "");
        u.lastName = r.param("LAST_NAME", "");
        u.email = r.param("EMAIL", "");
        u.subscribed = true;
        u.session = new Session("u" + u.id);
        u.cityId = city(r).id;
        users.put(u.phone, u);
        for (Map<String, String> n : d.notifications)
            u.notes.add(m("id", String.valueOf(next()), "name", n.get("name"), "text", n.get("text"), "date_create",
                    new java.text.SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new java.util.Date(now() * 1000)),
                    "is_reading", false, "deeplink", n.get("deeplink"), "promo_code", n.get("promo_code")));
        sendEmailCode(u);
        return u;
    }

    void sendEmailCode(User u) {
        if (u.email == null || u.email.isBlank()) return;
        u.emailCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        ShopServer.LOG.info("E-mail to " + u.email + ": " + url("/?confirm_email=yes&EMAIL=" + u.email + "&CODE=" + u.emailCode));
    }

    /** Signs the user in: a fresh token, and the anonymous cart and favourites join the user's. */
    String logIn(User u, Req r) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        Session anon = r.session;
        if (anon != null && anon != u.session) {
            anon.cart.forEach((k, v) -> u.session.cart.merge(k, v, Math::max));
            u.session.favourites.addAll(anon.favourites);
            u.session.unchecked.addAll(anon.unchecked);
            anon.cart.clear();
        }
        smsCodes.remove(u.phone);
        return u.token;
    }

    Map<String, Object> personalInfo(User u) {
        return m("id", String.valueOf(u.id), "name", u.name, "last_name", u.lastName, "phone", u.phone, "email", u.email,
                "is_email_confirmed", u.emailConfirmed, "gender", u.gender, "birth", u.birth, "personal_city", u.personalCity);
    }

    // ---- orders ---------------------------------------------------------------------------

    List<Order> ordersOf(User u) {
        List<Order> list = orders.values().stream().filter(o -> o.user == u.id).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Order o) -> o.date).thenComparingLong(o -> o.id).reversed());
        return list;
    }

    Order order(Req r, String id) {
        Order o = orders.get(num(id, -1));
        if (o == null || o.user != user(r).id) throw fail(404, "Заказ не найден");
        return o;
    }

    static String statusName(String s) {
        return switch (s) {
            case "C" -> "Отменён";
            case "F" -> "Выполнен";
            default -> "Принят";
        };
    }

    Map<String, Object> payment(Order o, boolean real) {
        Data.PaySystem ps = d.pay_systems.stream().filter(p -> String.valueOf(p.id).equals(o.payId)).findFirst().orElse(d.pay_systems.get(0));
        String code = ps.real_code != null ? ps.real_code : ps.code;
        Map<String, Object> pm = m("id", String.valueOf(ps.id), "pay_system_name", ps.name, "pay_system_code", code, "paid", "N",
                "payment_link", "1".equals(o.payId) ? "" : url("/pay/" + o.id + "/"), "payment_status", "Не оплачен", "payment_status_style", "red",
                "send_sber_pay_push", m("status", ps.id == 15, "time", Math.max(0, o.pushAt + 60 - now())));
        if (real) pm.put("pay_system_code_real", code);
        return pm;
    }

    // ---- listing ---------------------------------------------------------------------------

    Collection<Long> sectionTree(long id) {
        Set<Long> ids = new LinkedHashSet<>(List.of(id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Section s : d.sections) if (ids.contains(s.parent) && ids.add(s.id)) grew = true;
        }
        return ids;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        return out;
    }

    static float[] range(JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        JsonObject o = e.getAsJsonObject();
        return new float[]{o.has("min") ? o.get("min").getAsFloat() : 0, o.has("max") ? o.get("max").getAsFloat() : Float.MAX_VALUE};
    }

    /** The facets a product has: filter code (CODE1) to its values. */
    Map<String, List<String>> facets(Product p) {
        Map<String, List<String>> f = new LinkedHashMap<>();
        f.put("BRAND", List.of(p.brand));
        f.put("COLOR", List.of(p.color));
        f.put("GENDER", List.of(p.gender));
        f.put("size", p.offers.stream().filter(o -> stock(o) > 0).map(o -> o.size).toList());
        f.put("shops", p.offers.stream().flatMap(o -> o.stock.entrySet().stream()).filter(e -> e.getValue() > 0).map(Map.Entry::getKey).distinct().toList());
        f.put("real_section", List.of(String.valueOf(p.section)));
        return f;
    }

    static final Map<String, Object> FACET_TITLES = m("real_section", "Категория", "BRAND", "Бренд", "size", "Размер", "COLOR", "Цвет",
            "GENDER", "Пол", "shops", "Наличие в магазинах");

    String facetName(String code, String key) {
        return switch (code) {
            case "BRAND" -> brand(key) == null ? key : brand(key).name;
            case "shops" -> d.shops.stream().filter(s -> String.valueOf(s.id).equals(key)).map(s -> s.title).findFirst().orElse(key);
            case "real_section" -> section(num(key, 0)) == null ? key : section(num(key, 0)).name;
            default -> key;
        };
    }

    /** The selection the request's FiltersBodyParams makes, by facet code. */
    Map<String, List<String>> chosen(JsonObject body) {
        Map<String, List<String>> c = new LinkedHashMap<>();
        if (body == null) return c;
        if (body.has("props") && body.get("props").isJsonObject())
            body.getAsJsonObject("props").entrySet().forEach(e -> c.put(e.getKey(), strings(e.getValue())));
        if (body.has("offers") && body.get("offers").isJsonObject()) {
            c.put("size", strings(body.getAsJsonObject("offers").get("size")));
            c.put("shops", strings(body.getAsJsonObject("offers").get("shops")));
        }
        c.put("real_section", strings(body.get("real_section")));
        c.values().removeIf(List::isEmpty);
        return c;
    }

    /**
     * The showcase answer for the products the context allows: the body's filters, price range,
     * sort and page applied; the filter view counts each facet value over the other facets.
     */
    Map<String, Object> showcase(Req r, List<Product> scope, Map<String, Object> extra) {
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        Map<String, List<String>> chosen = chosen(body);
        float[] price = range(body.get("price"));
        if (price == null && body.has("sliderProps") && body.get("sliderProps").isJsonObject())
            price = range(body.getAsJsonObject("sliderProps").get("price"));
        float[] pr = price;
        Predicate<Product> inPrice = p -> pr == null || (p.price >= pr[0] && p.price <= pr[1]);
        Function<String, Predicate<Product>> otherFacets = skip -> p -> chosen.entrySet().stream()
                .filter(e -> !e.getKey().equals(skip))
                .allMatch(e -> facets(p).getOrDefault(e.getKey(), List.of()).stream().anyMatch(e.getValue()::contains));
        List<Product> found = new ArrayList<>(scope.stream().filter(otherFacets.apply(null)).filter(inPrice).toList());

        String sort = body.has("sort") && !body.get("sort").isJsonNull() ? body.get("sort").getAsString() : "";
        String order = body.has("order") && !body.get("order").isJsonNull() ? body.get("order").getAsString() : "";
        Comparator<Product> cmp = switch (sort) {
            case "price" -> Comparator.comparingDouble(p -> p.price);
            case "discount" -> Comparator.comparingInt(this::discount);
            case "new" -> Comparator.comparingLong(p -> p.created);
            default -> Comparator.comparingInt(p -> p.popularity);
        };
        boolean desc = order.isEmpty() ? !sort.equals("price") : order.equalsIgnoreCase("desc");
        found.sort(desc ? cmp.reversed() : cmp);

        List<Map<String, Object>> view = new ArrayList<>();
        for (String code : FACET_TITLES.keySet()) {
            Map<String, Integer> counts = new TreeMap<>();
            scope.stream().filter(otherFacets.apply(code)).filter(inPrice)
                    .forEach(p -> facets(p).get(code).forEach(v -> counts.merge(v, 1, Integer::sum)));
            List<Object> values = counts.entrySet().stream().map(e -> (Object) m("key", e.getKey(), "doc_count", e.getValue(),
                    "name", facetName(code, e.getKey()), "value", null, "hex", null)).toList();
            view.add(m("CODE", code, "CODE1", code, "TITLE", FACET_TITLES.get(code), "CURRENT_VALUES", chosen.getOrDefault(code, List.of()),
                    "VALUES", values, "TYPE", "checkbox"));
        }
        double min = scope.stream().mapToDouble(p -> p.price).min().orElse(0), max = scope.stream().mapToDouble(p -> p.price).max().orElse(0);
        view.add(m("CODE", "price", "CODE1", "price", "TITLE", "Цена", "CURRENT_VALUES", price == null ? List.of() :
                        List.of(String.valueOf(price[0]), String.valueOf(price[1])),
                "VALUES", List.of(m("key", "min", "name", "min", "value", min), m("key", "max", "name", "max", "value", max)), "TYPE", "slider"));

        int limit = (int) Math.max(1, num(body.has("show_limit") ? body.get("show_limit").getAsString() : "", PAGE));
        int page = pageParam(r);
        boolean hide = "Y".equals(r.param("hide_products"));
        List<Object> sorts = List.of(m("name", "По популярности", "code", "popular", "order", "desc"),
                m("name", "Сначала дешевле", "code", "price", "order", "asc"), m("name", "Сначала дороже", "code", "price", "order", "desc"),
                m("name", "По размеру скидки", "code", "discount", "order", "desc"), m("name", "Новинки", "code", "new", "order", "desc"));
        Map<String, Object> data = m("actionBaners", List.of(), "tags", List.of(), "sections", List.of(), "sort", sorts,
                "current_sort", sorts.stream().filter(s -> ((Map<?, ?>) s).get("code").equals(sort.isEmpty() ? "popular" : sort)
                        && (order.isEmpty() || ((Map<?, ?>) s).get("order").equals(order.toLowerCase()))).findFirst().orElse(sorts.get(0)),
                "filter", m("TOTAL_ITEMS", found.size(), "APPLIED", !chosen.isEmpty() || price != null, "NAV_LIMIT", limit, "NAV_PAGE", page,
                        "TOTAL_PAGES", pages(found.size(), limit), "VIEW", view),
                "products", hide ? List.of() : page(found, page, limit).stream().map(this::item).toList(), "popular_tags", List.of());
        data.putAll(extra);
        return ok(data);
    }

    // ---- map tiles ------------------------------------------------------------------------

    /** Tile x and y at zoom 23 in elliptical Mercator, as the app's map sends them. */
    static long[] tile(double lat, double lon) {
        double e = 0.0818191908426, la = Math.toRadians(lat), lo = Math.toRadians(lon);
        double y = 6378137 * Math.log(Math.tan(la / 2 + Math.PI / 4) / Math.pow(Math.tan(Math.asin(Math.sin(la) * e) / 2 + Math.PI / 4), e));
        double x = 6378137 * lo, half = 4.007501668557849E7 / 2, scale = Math.pow(2, 31) / 4.007501668557849E7;
        return new long[]{(long) Math.floor((x + half) * scale / 256), (long) Math.floor((half - y) * scale / 256)};
    }

    List<Object> pickupsIn(Req r, City city) {
        long[] box = new long[4];
        String[][] keys = {{"tlTileX", "tl_x"}, {"brTileX", "br_x"}, {"tlTileY", "tl_y"}, {"brTileY", "br_y"}};
        for (int i = 0; i < 4; i++) box[i] = num(String.valueOf(r.jsonString(keys[i])), 1);
        boolean whole = box[0] <= 1 && box[1] <= 1;
        return d.pickups.stream().filter(p -> {
            if (whole) return p.city.equals(city.id);
            long[] t = tile(p.LAT, p.LON);
            return t[0] >= Math.min(box[0], box[1]) && t[0] <= Math.max(box[0], box[1]) && t[1] >= Math.min(box[2], box[3]) && t[1] <= Math.max(box[2], box[3]);
        }).map(p -> (Object) pickupJson(p)).toList();
    }

    Map<String, String> sms() {
        return smsCodes;
    }

    Map<String, User> users() {
        return users;
    }

    Map<String, List<long[]>> sharedCarts() {
        return sharedCarts;
    }

    Map<Long, Order> orders() {
        return orders;
    }

    List<Data.Review> reviews() {
        return reviews;
    }

    String saveFile(byte[] data) {
        String name = "f" + next() + ".jpg";
        files.put(name, data);
        return url("/files/" + name);
    }

    static boolean same(Object a, Object b) {
        return Objects.equals(String.valueOf(a), String.valueOf(b));
    }

    Html html(String title, String body) {
        return new Html("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
