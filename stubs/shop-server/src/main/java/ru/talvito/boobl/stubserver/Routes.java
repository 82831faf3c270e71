// Part of the stand-in shop server (see ShopServer): its endpoints.
package ru.talvito.boobl.stubserver;

import static ru.talvito.boobl.stubserver.Shop.digits;
import static ru.talvito.boobl.stubserver.Shop.fail;
import static ru.talvito.boobl.stubserver.Shop.m;
import static ru.talvito.boobl.stubserver.Shop.num;
import static ru.talvito.boobl.stubserver.Shop.ok;
import static ru.talvito.boobl.stubserver.Shop.page;
import static ru.talvito.boobl.stubserver.Shop.pages;
import static ru.talvito.boobl.stubserver.Shop.same;
import static ru.talvito.boobl.stubserver.Shop.strings;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.talvito.boobl.stubserver.Data.City;
import ru.talvito.boobl.stubserver.Data.Offer;
import ru.talvito.boobl.stubserver.Data.Product;
import ru.talvito.boobl.stubserver.Data.Section;
import ru.talvito.boobl.stubserver.Data.Store;
import ru.talvito.boobl.stubserver.Shop.Line;
import ru.talvito.boobl.stubserver.Shop.Order;
import ru.talvito.boobl.stubserver.Shop.User;
import ru.talvito.boobl.stubserver.ShopServer.Req;

/** The endpoints: "METHOD /path/" to its handler; "*" in a path stands for one segment. */
final class Routes {
    private Routes() {
    }

    static void register(Shop s) {
        Data d = s.data();
        auth(s, d);
        catalogue(s, d);
        product(s, d);
        cart(s, d);
        ordering(s, d);
        orders(s, d);
        profile(s, d);
        support(s, d);
        content(s, d);
        services(s, d);
    }

    private static Map<String, Object> simple() {
        return m("status", "success");
    }

    // ---- auth, registration, city --------------------------------------------------------------

    private static void auth(Shop s, Data d) {
        s.on("POST /api/checkphoneauth/", r -> {
            String phone = s.need(r, "PHONE");
            if (digits(phone).length() != 11) throw fail(2, "Неверный формат номера телефона");
            String code = s.sms().get(digits(phone));
            if (code == null) s.newCode(phone);
            else ShopServer.LOG.info("SMS to +" + digits(phone) + ": code " + code);
            return ok(m("success", true, "ERROR", null, "SECONDS", 60, "code", 0, "message", "Код отправлен на номер " + phone));
        });
        s.on("POST /api/checkcodeauth/", r -> {
            s.checkCode(r);
            User u = s.userByPhone(r.param("PHONE"));
            if (u == null) return ok(m("token", null, "is_new", true, "isSubscribed", false));
            return ok(m("token", s.logIn(u, r), "is_new", false, "isSubscribed", u.subscribed));
        });
        s.on("POST /api/registration/add/", r -> {
            s.checkCode(r);
            if (s.userByPhone(r.param("PHONE")) != null) throw fail(3, "Пользователь с таким телефоном уже зарегистрирован");
            String email = r.param("EMAIL", "");
            if (s.need(r, "NAME").isBlank() || (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")))
                throw fail(4, "Проверьте имя и e-mail");
            User u = s.register(r);
            u.subscribed = "YES".equals(r.param("AGREEMENT"));
            return ok(m("token", s.logIn(u, r), "club_cards ", u.card != null, "user_id", String.valueOf(u.id)));
        });
        s.on("POST /api/confirmemail/", r -> {
            User u = s.users().values().stream().filter(x -> x.emailCode != null && x.email.equalsIgnoreCase(r.param("EMAIL", ""))
                    && x.emailCode.equals(r.param("CODE"))).findFirst().orElseThrow(() -> fail(5, "Неверная ссылка подтверждения"));
            u.emailConfirmed = true;
            u.emailCode = null;
            return simple();
        });
        s.on("GET /web/check-email/", r -> {
            User u = s.user(r);
            String email = s.need(r, "EMAIL");
            if (!email.equalsIgnoreCase(u.email)) {
                u.email = email;
                u.emailConfirmed = false;
            }
            if (u.emailConfirmed) return ok(m("success", "E-mail уже подтверждён"));
            s.sendEmailCode(u);
            return ok(m("success", "Письмо для подтверждения отправлено на " + email));
        });
        s.on("GET /web/geo/list/", r -> {
            List<Object> top = d.cities.stream().filter(c -> c.sort <= 100).sorted(Comparator.comparingInt(c -> c.sort))
                    .map(c -> (Object) m("name", c.name, "sort", c.sort, "id", c.id, "location_id", c.location_id)).toList();
            List<Object> all = d.cities.stream().sorted(Comparator.comparing(c -> c.name)).map(c -> (Object) m("name", c.name, "sort", 200,
                    "id", c.id, "location_id", c.location_id, "letter", c.name.substring(0, 1))).toList();
            return ok(m("items_not_section", top, "items", all));
        });
        s.on("POST /api/set-geoposition/", r -> {
            String id = r.param("cityId"), name = r.param("cityName", "").replaceFirst("^г\\.?\\s+", ""), region = r.param("regionName");
            City c = d.cities.stream().filter(x -> id != null ? same(x.location_id, id) || x.id.equals(id)
                    : x.name.equalsIgnoreCase(name) && (region == null || region.contains(x.region) || x.region.contains(region)))
                    .findFirst().orElseThrow(() -> fail(6, "Город не найден"));
            if (r.user != null) r.user.cityId = c.id;
            return ok(m("success", true, "id", c.id));
        });
        s.on("GET /web/geo/get-syties-by-id/", r -> {
            City c = d.cities.stream().filter(x -> x.id.equals(r.param("id"))).findFirst().orElseThrow(() -> fail(6, "Город не найден"));
            return ok(m("success", true, "city_name", c.name));
        });
    }

    // ---- main page, catalogue, brands, search, promotions ----------------------------------------

    private static void catalogue(Shop s, Data d) {
        s.on("GET /web/main/", r -> {
            Map<String, Object> data = m("mainSlider", banners(s, d, "main"),
                    "videoMainPage", m("video", d.videos.stream().map(v -> {
                        Product p = s.product(v.product);
                        return m("name", v.name, "product_id", p.id, "youtube_video_link", "https://www.youtube.com/watch?v=" + v.youtube_code,
                                "youtube_code", v.youtube_code, "preview_picture", s.img("video" + p.id));
                    }).toList(), "products_info", d.videos.stream().map(v -> s.productInfo(s.product(v.product), true)).toList()),
                    "catalog", d.sections.stream().filter(x -> x.parent == 0).map(x -> m("id", String.valueOf(x.id), "name", x.name,
                            "code", x.code, "src", s.img("section" + x.id))).toList(),
                    "actionSlider", banners(s, d, "action"),
                    "brands", d.brands.stream().map(b -> m("id", b.id, "name", b.name, "code", b.code, "src", s.img("brand" + b.id))).toList(),
                    "articles", d.articles.stream().map(a -> articleItem(s, a)).toList(),
                    "menu", d.menu.stream().map(x -> m("name", x.get("name"), "link", x.get("link"), "icon", s.img("menu-" + x.get("icon")))).toList());
            for (int i = 0; i < d.blocks.size(); i++) {
                Data.Block b = d.blocks.get(i);
                data.put("goods" + (i + 1), m("title", b.title, "items", b.products.stream().map(s::product).map(p -> m("id", String.valueOf(p.id),
                        "name", p.name, "link", m("action", "product", "link", "/product/" + p.code + "/", "product_code", p.code),
                        "src", s.img("p" + p.id + "-1"), "src_big", s.img("p" + p.id + "-2"))).toList()));
            }
            return ok(data);
        });
        s.on("GET /web/catalog/sections/", r -> {
            if (r.param("id") == null) return ok(m("sections", d.sections.stream().filter(x -> x.parent == 0).map(x -> m("id",
                    String.valueOf(x.id), "name", x.name, "src", s.img("section" + x.id), "link", "/catalog/" + x.code + "/")).toList(),
                    "linkFilters", List.of(), "banners", List.of()));
            Section sec = d.sections.stream().filter(x -> same(x.id, r.param("id")) || x.code.equals(r.param("id"))).findFirst()
                    .orElseThrow(() -> fail(404, "Раздел не найден"));
            List<Product> all = inSection(s, d, sec.id);
            List<Object> brands = all.stream().map(p -> p.brand).distinct().map(s::brand).map(b -> (Object) m("id", String.valueOf(b.id),
                    "name", b.name, "picture", s.img("brand" + b.id), "this_brand", true)).toList();
            return ok(m("section", m("id", String.valueOf(sec.id), "code", sec.code, "name", sec.name, "src", s.img("section" + sec.id),
                            "link", "/catalog/" + sec.code + "/", "subSections", d.sections.stream().filter(x -> x.parent == sec.id).map(x -> m(
                                    "id", String.valueOf(x.id), "name", x.name, "code", x.code, "src", s.img("section" + x.id),
                                    "link", "/catalog/" + x.code + "/")).toList()),
                    "banners", banners(s, d, "catalog"),
                    "allProductSale", all.stream().anyMatch(p -> s.discount(p) > 0) ? m("section_id", String.valueOf(sec.id)) : null,
                    "linkFilters", List.of(), "alternative_nodes", brands.isEmpty() ? List.of() : List.of(m("section_name", "Бренды", "items", brands))));
        });
        s.on("POST /api/catalog/section/*/", r -> {
            String code = r.path.split("/")[4];
            JsonObject body = body(r);
            List<Product> scope = d.products;
            Map<String, Object> extra = new LinkedHashMap<>();
            if (body.has("alternative_nods_id") && !body.get("alternative_nods_id").isJsonNull()) {
                long brandId = body.get("alternative_nods_id").getAsLong();
                scope = scope.stream().filter(p -> s.brand(p.brand).id == brandId).toList();
            }
            Section sec = d.sections.stream().filter(x -> x.code.equals(code) || same(x.id, code)).findFirst().orElse(null);
            if (sec == null && body.has("section") && !body.get("section").isJsonNull())
                sec = s.section(num(body.get("section").getAsString(), -1));
            if (sec == null && !code.equals("alternative_nods")) throw fail(404, "Раздел не найден");
            if (sec != null) {
                Section fs = sec;
                scope = scope.stream().filter(p -> s.sectionTree(fs.id).contains(p.section)).toList();
                long tag = body.has("teg_id") && !body.get("teg_id").isJsonNull() ? body.get("teg_id").getAsLong() : 0;
                for (Data.Tag t : sec.tags)
                    if (t.id == tag) scope = scope.stream().filter(p -> t.props.entrySet().stream()
                            .allMatch(e -> s.facets(p).getOrDefault(e.getKey(), List.of()).stream().anyMatch(e.getValue()::contains))).toList();
                extra = m("SECTION_ID", String.valueOf(sec.id), "SECTION_NAME", sec.name, "title", sec.name, "sections",
                        d.sections.stream().filter(x -> x.parent == fs.id).map(x -> m("id", String.valueOf(x.id), "name", x.name,
                                "code", x.code, "src", s.img("section" + x.id), "active", false)).toList(),
                        "tags", sec.tags.stream().map(t -> m("id", String.valueOf(t.id), "name", t.name, "code", fs.code, "selected", t.id == tag)).toList());
            }
            return s.showcase(r, scope, extra);
        });
        s.on("POST /api/sales/get-sales-list/", r -> {
            List<Product> sale = d.products.stream().filter(p -> s.discount(p) > 0).toList();
            JsonObject body = body(r);
            List<Product> scope = sale;
            if (body.has("section") && !body.get("section").isJsonNull() && !body.get("section").getAsString().isEmpty()) {
                var tree = s.sectionTree(num(body.get("section").getAsString(), -1));
                scope = sale.stream().filter(p -> tree.contains(p.section)).toList();
            }
            return s.showcase(r, scope, m("title", "Распродажа", "sections", d.sections.stream().filter(x -> x.parent == 0)
                    .filter(x -> sale.stream().anyMatch(p -> s.sectionTree(x.id).contains(p.section)))
                    .map(x -> m("id", String.valueOf(x.id), "name", x.name, "code", x.code, "src", s.img("section" + x.id),
                            "active", body.has("section") && same(body.get("section").getAsString(), x.id))).toList()));
        });
        s.on("GET /web/brands/", r -> ok(m("brands", d.brands.stream().sorted(Comparator.comparing(b -> b.name.toUpperCase(Locale.ROOT)))
                .map(b -> brandInfo(s, b)).toList())));
        s.on("POST /api/brand/get/*/", r -> {
            Data.Brand b = s.brand(r.path.split("/")[4]);
            if (b == null) throw fail(404, "Бренд не найден");
            return s.showcase(r, d.products.stream().filter(p -> p.brand.equals(b.code)).toList(), m("brandInfo", brandInfo(s, b), "title", b.name));
        });
        s.on("POST /api/search-header/", r -> {
            String q = String.valueOf(r.jsonString("name"));
            List<Object> sections = d.sections.stream().filter(x -> matches(q, x.name)).map(x -> (Object) m("name", x.name, "code", x.code)).toList();
            List<Product> found = search(s, d, q);
            return m("status", "success", "data", m("sections", m("total", sections.size(), "items", page(sections, 1, 5)),
                    "product", m("total", found.size(), "items", page(found, 1, 5).stream().map(p -> m("name", p.name, "code", p.code,
                            "price", String.valueOf(p.price), "src", s.img("p" + p.id + "-1"))).toList())));
        });
        s.on("POST /api/search/", r -> {
            String q = String.valueOf(r.jsonString("name"));
            List<Product> found = search(s, d, q);
            return s.showcase(r, found, m("title", q, "message", found.isEmpty() ? "По запросу «" + q + "» ничего не найдено" : null));
        });
        s.on("GET /web/actions/", r -> {
            int page = s.pageParam(r);
            return ok(m("actions", page(d.promotions, page, 10).stream().map(a -> m("id", a.id, "name", a.name, "date_active_to", a.date_active_to,
                    "link", "/actions/" + a.id + "/", "text", a.text, "src", s.img("action" + a.id))).toList(),
                    "pagination", m("current_page_number", page, "total_pages", pages(d.promotions.size(), 10))));
        });
        s.on("POST /api/actions/detail/", r -> {
            String id = r.jsonString("action_id");
            Data.Promo a = d.promotions.stream().filter(x -> same(x.id, id)).findFirst().orElseThrow(() -> fail(404, "Акция не найдена"));
            return s.showcase(r, a.products.stream().map(s::product).toList(), m("title", a.name, "action", m("id", a.id, "name", a.name,
                    "date_active_to", a.date_active_to, "preview_text", a.text, "detail_text", a.description, "check_region", a.check_region,
                    "src", s.img("action" + a.id))));
        });
    }

    static JsonObject body(Req r) {
        return r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
    }

    static List<Object> banners(Shop s, Data d, String place) {
        return d.banners.stream().filter(b -> place.equals(b.place)).map(b -> (Object) s.bannerJson(b)).toList();
    }

    static Map<String, Object> brandInfo(Shop s, Data.Brand b) {
        return m("id", b.id, "brandName", b.name, "code", b.code, "src", s.img("brand" + b.id), "letter", b.name.substring(0, 1).toUpperCase(Locale.ROOT),
                "detail_text", b.text);
    }

    static Map<String, Object> articleItem(Shop s, Data.Article a) {
        return m("id", a.id, "name", a.name, "code", a.code, "date", a.date, "src", s.img("article" + a.id));
    }

    static List<Product> inSection(Shop s, Data d, long id) {
        var tree = s.sectionTree(id);
        return d.products.stream().filter(p -> tree.contains(p.section)).toList();
    }

    /** Every word of the query starts a word of the text (case ignored). */
    static boolean matches(String query, String text) {
        List<String> words = List.of(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
        for (String q : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (!q.isEmpty() && words.stream().noneMatch(w -> w.startsWith(q))) return false;
        return !query.isBlank();
    }

    static List<Product> search(Shop s, Data d, String q) {
        return d.products.stream().filter(p -> matches(q, p.name + " " + s.brand(p.brand).name + " " + s.section(p.section).name + " " + p.color))
                .sorted(Comparator.comparingInt((Product p) -> p.popularity).reversed()).toList();
    }

    // ---- product -------------------------------------------------------------------------------

    private static void product(Shop s, Data d) {
        s.on("GET /web/product/*/", r -> {
            Product p = s.product(r.path.split("/")[3]);
            r.session.viewed.remove(p.id);
            r.session.viewed.addFirst(p.id);
            while (r.session.viewed.size() > 20) r.session.viewed.removeLast();
            City city = s.city(r);
            List<Store> stores = s.stores(city);
            Map<String, Object> delivery = m("self", new ArrayList<>(), "courier", new ArrayList<>(), "notDeivery", new ArrayList<>());
            for (Offer o : p.offers) {
                List<Object> in = stores.stream().filter(st -> o.stock.getOrDefault(String.valueOf(st.id), 0) > 0)
                        .map(st -> (Object) m("name", st.title, "address", st.address)).toList();
                String kind = s.stock(o) == 0 ? "notDeivery" : in.isEmpty() ? "courier" : "self";
                ((List<Object>) delivery.get(kind)).add(m("name", kind.equals("self") ? "Самовывоз из магазина" : kind.equals("courier")
                                ? "Доставка курьером" : "Нет в наличии", "size_id", o.id, "description", kind.equals("self") ? "Сегодня, бесплатно, из " + in.size() + (in.size() == 1 ? " магазина" : " магазинов")
                                : kind.equals("courier") ? "1–3 дня" : "Можно добавить в лист ожидания", "img", s.img("delivery-" + kind),
                        "stores", in));
            }
            Data.Brand b = s.brand(p.brand);
            return ok(m("slider", m("IMG", s.pictures(p), "SURROUND_IMG", java.util.stream.IntStream.rangeClosed(1, p.surround)
                    .mapToObj(i -> s.img("p" + p.id + "-360-" + i)).toList(), "VIDEO", m("VIDEO_MP4", null, "VIDEO_REVIEW_CODE", p.video)),
                    "staticText", m("asortiment", "Товар представлен в ассортименте", "price", "Цена действительна для интернет-магазина",
                            "batteries", ""),
                    "productInfo", productInfo(s, p, r),
                    "actions", d.promotions.stream().filter(a -> a.products.contains(p.code)).map(a -> m("name", a.name, "id", String.valueOf(a.id))).toList(),
                    "colors", List.of(),
                    "accessories", p.accessories.stream().map(s::product).map(x -> m("id", x.id, "name", x.name, "price", x.price,
                            "base_price", x.base_price, "discount", (float) s.discount(x), "availible ", s.stock(x), "src", s.img("p" + x.id + "-1"),
                            "code", x.code, "xml_id", "P" + x.id)).toList(),
                    "deliverys", m("geocity", city.name, "delivery", delivery),
                    "payments", m("cach", m("img", s.img("pay-cash"), "name", "Наличными или картой при получении"),
                            "onlinePay", m("img", s.img("pay-online"), "name", "Онлайн-оплата")),
                    "description", p.description, "reviews", reviewsJson(s, p, 3),
                    "linkSizes", m("HEAD", List.of("Размер", "В наличии"), "BODY", List.of(p.offers.stream().map(o -> o.size).toList(),
                            p.offers.stream().map(o -> String.valueOf(s.stock(o))).toList())),
                    "brand", m("namebrand", b.name, "link", "/brands/" + b.code + "/", "src", s.img("brand" + b.id), "code", b.code)));
        });
        s.on("POST /api/product/all-reviews/", r -> {
            Product p = s.product(String.valueOf(r.jsonString("productId", "product_id", "code", "id")));
            Map<String, Object> info = productInfo(s, p, r);
            return ok(m("productInfo", info, "slider", m("IMG", s.pictures(p)), "reviews", reviewsJson(s, p, Integer.MAX_VALUE)));
        });
        s.on("POST /api/product/add-reviews/", r -> {
            Product p = s.product(s.need(r, "PROD_ID"));
            int rating = (int) num(r.param("RATING", ""), 0);
            if (rating < 1 || rating > 5) throw fail(7, "Поставьте оценку от 1 до 5");
            Data.Review v = new Data.Review();
            v.id = s.next();
            v.product = p.id;
            v.name = r.param("FIO", r.user == null ? "Покупатель" : r.user.name);
            v.rating = rating;
            v.text = s.need(r, "REVIEW_TEXT");
            v.date = s.now();
            r.files.forEach(f -> v.img.add(s.saveFile(f.data())));
            s.reviews().add(v);
            if (r.user != null) r.user.reviewed.add(p.id);
            return ok(m("MESSAGE", "Спасибо! Ваш отзыв опубликован", "SUCCESS", true, "REDIRECT_TO_PAGE", null));
        });
        s.on("POST /api/product/recommended-slider/", r -> {
            Product p = s.product(String.valueOf(r.jsonString("product_id", "productId")));
            Section sec = s.section(p.section);
            var tree = s.sectionTree(sec.parent == 0 ? sec.id : sec.parent);
            return ok(d.products.stream().filter(x -> x != p && tree.contains(x.section) && s.stock(x) > 0)
                    .sorted(Comparator.comparingInt((Product x) -> x.popularity).reversed()).limit(10).map(s::slideItem).toList());
        });
        s.on("POST /api/product/same-goods/", r -> {
            Product p = s.product(String.valueOf(r.jsonString("product_id", "productId")));
            return ok(d.products.stream().filter(x -> x != p && x.section == p.section).limit(10).map(s::slideItem).toList());
        });
        s.on("POST /api/product/viewed/", r -> {
            String id = r.jsonString("product_id", "productId");
            return ok(r.session.viewed.stream().filter(x -> id == null || !same(x, id)).map(s::productById).map(s::slideItem).toList());
        });
        s.on("POST /api/product/app-metrica/", r -> {
            long offerId = num(s.need(r, "product_id"), -1);
            Product p = s.productOfOffer(offerId);
            if (p == null) throw fail(404, "Товар не найден");
            Section sec = s.section(p.section), top = s.section(sec.parent);
            return ok(m("id", String.valueOf(offerId), "catalog_section", top == null ? sec.name : top.name, "section_level_2",
                    top == null ? "" : sec.name, "section_level_3", "", "name", p.name, "size_number", s.offer(offerId).size,
                    "brand", s.brand(p.brand).name, "price", String.valueOf(p.price)));
        });
        s.on("GET /web/main/videoproduct/", r -> {
            Product p = s.productById(num(s.need(r, "id"), -1));
            if (p == null) throw fail(404, "Товар не найден");
            return ok(m("products_info", s.productInfo(p, true)));
        });
    }

    static Map<String, Object> productInfo(Shop s, Product p, Req r) {
        Data.Brand b = s.brand(p.brand);
        return m("logo_actions", s.labels(p), "id", p.id, "available", s.stock(p) > 0, "code", p.code, "rating", s.rating(p),
                "count_reviews", s.reviewsOf(p).size(), "name", p.name, "quantity", s.stock(p), "price", p.price, "base_price", p.base_price,
                "discount", (float) s.discount(p), "properties", List.of(m("name", "Бренд", "value", List.of(b.name)),
                        m("name", "Цвет", "value", List.of(p.color)), m("name", "Пол", "value", List.of(p.gender))),
                "offers", s.offersJson(p), "iblock_section_id", p.section, "discount_percent", s.discount(p),
                "in_favorites", r.session.favourites.contains(p.id));
    }

    static List<Object> reviewsJson(Shop s, Product p, int limit) {
        return s.reviewsOf(p).stream().limit(limit).map(v -> (Object) m("name", v.name, "rating", String.valueOf(v.rating), "text", v.text,
                "date", v.date, "id", String.valueOf(v.id), "img", v.img.stream().map(u -> m("SRC", u)).toList())).toList();
    }

    // ---- cart, shared cart, favourites, waiting list ---------------------------------------------

    private static void cart(Shop s, Data d) {
        s.on("GET /web/basket/products/", r -> m("status", "success", "data", s.cartData(r, r.param("coupon"))));
        s.on("GET /web/basket/compact/", r -> m("status", "success", "data", s.cartData(r, null)));
        s.on("POST /api/cart/add/", r -> {
            JsonObject b = body(r);
            JsonObject p = b.has("product") && b.get("product").isJsonObject() ? b.getAsJsonObject("product") : b;
            long id = num(p.has("id") ? p.get("id").getAsString() : "", -1);
            int qty = (int) num(p.has("quantity") ? p.get("quantity").getAsString() : "", -1);
            Offer o = s.offer(id);
            if (o == null || qty < 0) throw fail(404, "Товар не найден");
            if (qty > s.stock(o)) throw fail(8, "Доступно только " + s.stock(o) + " шт.");
            Integer old = r.session.cart.get(id);
            if (qty == 0) r.session.cart.remove(id);
            else r.session.cart.put(id, qty);
            if (old == null) r.session.unchecked.remove(id);
            return m("status", "success", "data", m("isAdded", qty > (old == null ? 0 : old)));
        });
        s.on("POST /api/cart/remove/", r -> {
            for (String id : strings(body(r).get("product_id"))) {
                r.session.cart.remove(num(id, -1));
                r.session.unchecked.remove(num(id, -1));
            }
            return simple();
        });
        s.on("POST /api/cart/checked-product/", r -> {
            JsonObject b = body(r);
            List<String> ids = strings(b.has("ids") ? b.get("ids") : b.has("checkedIds") ? b.get("checkedIds") : b.get("product_id"));
            r.session.unchecked.clear();
            r.session.cart.keySet().stream().filter(k -> !ids.contains(String.valueOf(k))).forEach(r.session.unchecked::add);
            return m("status", "success", "data", m("basket", s.cartData(r, r.jsonString("promocode", "coupon"))));
        });
        s.on("GET /web/set-share-basket/", r -> {
            if (r.session.cart.isEmpty()) throw fail(9, "Корзина пуста");
            String id = Long.toString(s.next(), 36) + Integer.toHexString(r.session.cart.hashCode() & 0xfff);
            s.sharedCarts().put(id, r.session.cart.entrySet().stream().map(e -> new long[]{e.getKey(), e.getValue()}).toList());
            return m("status", "success", "data", m("success", true, "idShareCart", id));
        });
        s.on("GET /web/get-share-basket/", r -> {
            List<long[]> lines = s.sharedCarts().get(r.param("id", ""));
            if (lines == null) throw fail(404, "Корзина не найдена");
            return m("status", "success", "data", m("items", lines.stream().map(l -> {
                Product p = s.productOfOffer(l[0]);
                return m("id", String.valueOf(l[0]), "parentId", String.valueOf(p.id), "name", p.name, "link", "/product/" + p.code + "/",
                        "size", s.offer(l[0]).size, "src", s.img("p" + p.id + "-1"), "price", String.valueOf(p.price * l[1]),
                        "discount_price", String.valueOf((p.base_price - p.price) * l[1]), "full_price", String.valueOf(p.base_price * l[1]),
                        "quantity", l[1], "code", p.code);
            }).toList()));
        });
        s.on("GET /web/add-share-basket/", r -> {
            List<long[]> lines = s.sharedCarts().get(r.param("id", ""));
            if (lines == null) throw fail(404, "Корзина не найдена");
            boolean add = "true".equals(r.param("addQuantity"));
            for (long[] l : lines) {
                int have = r.session.cart.getOrDefault(l[0], 0), want = (int) Math.min(s.stock(s.offer(l[0])), add ? have + l[1] : Math.max(have, l[1]));
                if (want > 0) r.session.cart.put(l[0], want);
            }
            return simple();
        });
        s.on("POST /api/favorites/add/", r -> favourite(s, r, true));
        s.on("POST /api/favorites/remove/", r -> favourite(s, r, false));
        s.on("POST /api/favorites/list/", r -> ok(m("count", r.session.favourites.size(), "ids", List.copyOf(r.session.favourites),
                "ITEMS", r.session.favourites.stream().map(s::productById).map(p -> {
                    Map<String, Object> it = s.item(p);
                    it.remove("src");
                    return it;
                }).toList())));
        s.on("POST /api/favorites/clear/", r -> {
            r.session.favourites.clear();
            return ok(m("status", true, "errors", ""));
        });
        s.on("GET /web/personal/waiting-list/", r -> {
            City c = s.city(r);
            List<long[]> list = r.user == null ? List.of() : r.user.waiting;
            return ok(m("currentCityList", list.stream().filter(w -> w[1] == c.location_id).map(w -> {
                        Product p = s.productOfOffer(w[0]);
                        return m("parent_id", p.id, "id", w[0], "name", p.name, "link", "/product/" + p.code + "/", "size", s.offer(w[0]).size,
                                "src", s.pictures(p), "available", s.stock(s.offer(w[0])), "location", w[1], "reviews_count",
                                s.reviewsOf(p).size(), "reviews_rating", Math.round(s.rating(p)));
                    }).toList(), "otherCitiesNames", list.stream().filter(w -> w[1] != c.location_id).map(w -> s.cityById(String.valueOf(w[1])).name)
                            .distinct().toList(),
                    "isNotify", r.user != null && r.user.waitNotify));
        });
        s.on("POST /api/personal/add-waiting-list-item/", r -> {
            User u = s.user(r);
            long offer = num(s.need(r, "ITEM_ID"), -1);
            if (s.offer(offer) == null) throw fail(404, "Товар не найден");
            long loc = s.cityById(r.param("CITY_CODE", s.city(r).id)).location_id;
            if (u.waiting.stream().anyMatch(w -> w[0] == offer && w[1] == loc))
                return ok(m("SUCCESS", false, "MESSAGE", null, "ERROR", "Товар уже в листе ожидания"));
            u.waiting.add(new long[]{offer, loc});
            return ok(m("SUCCESS", true, "MESSAGE", "Товар добавлен в лист ожидания", "ERROR", null));
        });
        s.on("POST /api/personal/delete-waiting-list-item/", r -> {
            long offer = num(s.need(r, "id"), -1), loc = location(s, r);
            return ok(s.user(r).waiting.removeIf(w -> w[0] == offer && w[1] == loc));
        });
        s.on("POST /api/personal/delete-entire-waiting-list/", r -> {
            long loc = location(s, r);
            s.user(r).waiting.removeIf(w -> w[1] == loc);
            return ok(m("STATUS", true));
        });
        s.on("POST /api/personal/waiting-list-notification/", r -> {
            User u = s.user(r);
            u.waitNotify = !u.waitNotify;
            return ok(u.waitNotify ? "Y" : "N");
        });
    }

    static long location(Shop s, Req r) {
        return s.cityById(r.param("location", s.city(r).id)).location_id;
    }

    static Object favourite(Shop s, Req r, boolean add) {
        long id = num(s.need(r, "id"), -1);
        if (s.productById(id) == null) throw fail(404, "Товар не найден");
        boolean changed = add ? r.session.favourites.add(id) : r.session.favourites.remove(id);
        return ok(m("count", r.session.favourites.size(), "status", changed, "errors", changed ? "" : add ? "Товар уже в избранном" : "Товара нет в избранном"));
    }

    // ---- checkout --------------------------------------------------------------------------------

    private static void ordering(Shop s, Data d) {
        s.on("POST /api/ordering/", r -> {
            User u = s.user(r);
            String action = r.param("soa-action", "refreshOrderAjax");
            if (action.equals("enterCoupon") && s.coupon(r.param("coupon")) == null) throw fail(10, "Купон «" + r.param("coupon", "") + "» не найден");
            if (s.coupon(r.param("coupon")) != null) r.session.coupon = r.param("coupon").trim();
            if (action.equals("removeCoupon")) r.session.coupon = "";
            List<Long> checked = s.checkedOffers(r.session);
            if (checked.isEmpty()) throw fail(9, "Корзина пуста");
            City city = s.city(r);
            Map<String, Object> cart = s.cartData(r, null);
            Map<?, ?> totals = (Map<?, ?>) cart.get("order");
            float goods = (Float) totals.get("total"), full = (Float) totals.get("full_sum");
            float weight = (float) checked.stream().mapToDouble(id -> s.offer(id).weight * r.session.cart.get(id)).sum();
            Data.Delivery chosen = d.deliveries.stream().filter(x -> x.id.equals(r.param("DELIVERY_ID"))).findFirst().orElse(d.deliveries.get(0));
            float deliveryPrice = chosen.free_from > 0 && goods >= chosen.free_from ? 0 : chosen.price;
            String payId = r.param("PAY_SYSTEM_ID", String.valueOf(d.pay_systems.get(0).id));

            Map<String, Object> delivery = m("self", null, "pickup", new ArrayList<>());
            List<Map<String, Object>> stores = s.stores(city).stream().map(st -> storeForOrder(s, r, st, checked)).toList();
            for (Data.Delivery x : d.deliveries) {
                Map<String, Object> dt = m("id", x.id, "type", x.type, "name", x.name, "description", x.description, "store_list", List.of(),
                        "pickup_points", List.of(), "tarifsList", List.of(), "address", List.of(), "checked", x == chosen ? "Y" : "N");
                float cost = x.free_from > 0 && goods >= x.free_from ? 0 : x.price;
                // The deadline is a date, as a user reads it: the day the longest term ends.
                String deadline = java.time.LocalDate.now().plusDays(Long.parseLong(x.days.replaceAll(".*-", "")))
                        .format(java.time.format.DateTimeFormatter.ofPattern("d MMMM", new Locale("ru")));
                Map<String, Object> tarif = m("id", x.id + "01", "delivery_deadline", deadline, "srokdostavki", x.days, "delivery_max", x.days,
                        "cost", cost, "delivery_id", x.id, "store", stores, "short_name", x.name, "additional_text", x.description,
                        "tariff_id", x.id + "01", "description", x.description);
                switch (x.type) {
                    case "SELF" -> dt.put("store_list", stores);
                    case "PICKUP" -> {
                        dt.put("pickup_points", s.data().pickups.stream().filter(p -> p.city.equals(city.id)).map(s::pickupJson).toList());
                        dt.put("tarifsList", List.of(tarif));
                    }
                    default -> {
                        dt.put("address", u.addresses.stream().map(s::orderAddress).toList());
                        dt.put("tarifsList", List.of(tarif));
                    }
                }
                if (x.type.equals("SELF")) delivery.put("self", dt);
                else ((List<Object>) delivery.get("pickup")).add(dt);
            }
            Data.Coupon c = s.coupon(r.session.coupon);
            Map<String, Object> data = m("delivery", delivery,
                    "pay_system", d.pay_systems.stream().map(p -> m("id", p.id, "name", p.name, "active", "Y", "checked",
                            same(p.id, payId) ? "Y" : "N", "src", s.img("pay" + p.id), "description", p.description, "xml_id", p.code, "code", p.code)).toList(),
                    "user_vals", m("PAY_SYSTEM_ID", num(payId, 0)),
                    "total", m("discount_price", full - goods, "summ_price", goods + deliveryPrice, "base_price", full, "quantity", totals.get("count"),
                            "dellivery_price", deliveryPrice, "minimal_order_sum", d.min_order_sum, "is_not_minimal_sum", goods < d.min_order_sum,
                            "need_order_sum", Math.max(0, d.min_order_sum - goods), "order_weight", String.valueOf(weight)),
                    "list_actions_discount", totals.get("list_actions_discount"),
                    "coupons", c == null ? List.of() : List.of(m("id", "1", "coupon", c.coupon, "discount_name", c.name, "active", "Y",
                            "status_text", "Купон применён")),
                    "properties", List.of(m("code", "NAME", "value", u.name, "id", "43"), m("code", "SURNAME", "value", u.lastName, "id", "44"),
                            m("code", "EMAIL", "value", u.email, "id", "2"), m("code", "PHONE", "value", "+" + u.phone, "id", "3"),
                            m("code", "PRODUCT_IS_OUT", "value", "", "id", "90")),
                    "city", m("name", city.name, "latitude", city.lat, "longitude", city.lon, "is_region", city.settlement, "scale", 11f),
                    "product_is_out", List.of(m("id", 1L, "name", "Позвонить мне", "description", "Менеджер предложит замену", "checked",
                                    !r.param("ORDER_PROP_90", "").equals("Отменить отсутствующий товар")),
                            m("id", 2L, "name", "Отменить отсутствующий товар", "description", "Заказ соберём без него", "checked",
                                    r.param("ORDER_PROP_90", "").equals("Отменить отсутствующий товар"))));
            if (!action.equals("saveOrderAjax")) return m("status", "success", "data", data);

            Order o = new Order();
            o.deliveryId = chosen.id;
            o.deliveryName = chosen.name;
            o.deliveryType = chosen.type;
            o.deliveryPrice = deliveryPrice;
            if (s.need(r, "ORDER_PROP_43").isBlank() || digits(s.need(r, "ORDER_PROP_3")).length() < 11)
                throw fail(11, "Укажите имя и телефон");
            if (goods < d.min_order_sum) throw fail(12, "Минимальная сумма заказа " + d.min_order_sum + " ₽");
            switch (chosen.type) {
                case "SELF" -> {
                    Store st = s.stores(city).stream().filter(x -> same(x.id, r.param("BUYER_STORE"))).findFirst()
                            .orElseThrow(() -> fail(13, "Выберите магазин"));
                    o.storeId = st.id;
                    o.point = st.title;
                    o.address = st.address;
                }
                case "PICKUP" -> {
                    Data.Pickup p = s.data().pickups.stream().filter(x -> x.ID.equals(r.param("ORDER_PROP_68"))).findFirst()
                            .orElseThrow(() -> fail(13, "Выберите пункт выдачи"));
                    o.point = p.NAME;
                    o.address = p.ADDRESS;
                }
                default -> {
                    Map<String, Object> a = u.addresses.stream().filter(x -> same(x.get("id"), r.param("ORDER_PROP_93"))).findFirst().orElse(null);
                    o.address = a != null ? Shop.fullAddress(a) : r.param("ORDER_PROP_7", "");
                    if (o.address.isBlank()) throw fail(13, "Укажите адрес доставки");
                }
            }
            o.id = s.next();
            o.user = u.id;
            o.date = s.now();
            o.payId = payId;
            o.comment = r.param("ORDER_DESCRIPTION", "");
            o.coupon = r.session.coupon;
            o.discount = (float) checked.stream().mapToDouble(id -> s.productOfOffer(id).price * r.session.cart.get(id)).sum() - goods;
            if ("Y".equals(r.param("RECIPIENT"))) {
                o.recipientName = (r.param("RECIPIENT_NAME", "") + " " + r.param("RECIPIENT_LAST_NAME", "")).trim();
                o.recipientPhone = r.param("RECIPIENT_PHONE", "");
            }
            for (long id : checked) {
                Product p = s.productOfOffer(id);
                Line l = new Line();
                l.offer = id;
                l.product = p.id;
                l.qty = r.session.cart.remove(id);
                l.price = p.price;
                l.base = p.base_price;
                o.lines.add(l);
                take(s.offer(id), l.qty, o.storeId);
            }
            r.session.coupon = "";
            s.orders().put(o.id, o);
            data.put("orderId", String.valueOf(o.id));
            data.put("payment_link", "1".equals(payId) ? null : s.url("/pay/" + o.id + "/"));
            return m("status", "success", "data", data);
        });
        s.on("POST /api/geo/get-delivery-points/", r -> ok(s.pickupsIn(r, s.city(r))));
        s.on("GET /web/order/payment/", r -> {
            Order o = s.order(r, s.need(r, "orderId"));
            return ok(m("invoiceId", "INV-" + o.id));
        });
        s.on("GET /web/order/payment-status/", r -> {
            s.order(r, s.need(r, "orderId"));
            return ok(m("success", false));
        });
        s.on("GET /pay/*/", r -> s.html("Оплата заказа", "<p>Оплата заказа № " + r.path.split("/")[2]
                + " сейчас недоступна.</p><p><a href=\"" + s.url("/order/?success_pay=N") + "\">Вернуться в магазин</a></p>"));
        s.on("GET /order/", r -> s.html("Оплата", "<p>" + ("Y".equals(r.param("success_pay")) ? "Заказ оплачен" : "Заказ не оплачен") + "</p>"));
    }

    /** Takes qty of the offer from stock: the chosen store first, then the others. */
    static void take(Offer o, int qty, long store) {
        List<String> keys = new ArrayList<>(o.stock.keySet());
        keys.sort(Comparator.comparing(k -> !k.equals(String.valueOf(store))));
        for (String k : keys) {
            int t = Math.min(qty, o.stock.get(k));
            o.stock.put(k, o.stock.get(k) - t);
            qty -= t;
        }
    }

    static Map<String, Object> storeForOrder(Shop s, Req r, Store st, List<Long> checked) {
        List<Object> yes = new ArrayList<>(), no = new ArrayList<>();
        for (long id : checked) {
            int q = r.session.cart.get(id);
            Product p = s.productOfOffer(id);
            Map<String, Object> it = m("id", id, "detail_picture_src", s.img("p" + p.id + "-1"), "quantity", q);
            (s.offer(id).stock.getOrDefault(String.valueOf(st.id), 0) >= q ? yes : no).add(it);
        }
        return m("id", String.valueOf(st.id), "xml_id", "S" + st.id, "title", st.title, "address", st.address, "gps_n", st.lat, "gps_s", st.lon,
                "schedule", st.schedule, "available_products_quantity", yes.size(), "basket_products_quantity", checked.size(),
                "basket", m("items_available", yes, "items_not_available", no));
    }

    // ---- orders ----------------------------------------------------------------------------------

    private static void orders(Shop s, Data d) {
        s.on("GET /web/personal/order-list/", r -> {
            boolean history = "Y".equals(r.param("filter_history"));
            List<Order> list = s.ordersOf(s.user(r)).stream().filter(o -> history != o.status.equals("N")).toList();
            int page = s.pageParam(r);
            return ok(m("orders", page(list, page, 10).stream().map(o -> orderItem(s, o)).toList(),
                    "nav", m("cnt_all", list.size(), "page", page, "page_count", pages(list.size(), 10))));
        });
        s.on("POST /api/personal/datail-order/", r -> {
            Order o = s.order(r, s.need(r, "ORDER_ID"));
            float base = (float) o.lines.stream().mapToDouble(l -> l.base * l.qty).sum(), price = (float) o.lines.stream().mapToDouble(l -> l.price * l.qty).sum();
            return ok(m("orderInfo", m("orderId", o.id, "dateOrder", o.date, "statusList", List.of(m("id", "N", "name", "Принят"),
                                    m("id", "F", "name", "Выполнен")), "status", o.status, "base_price", (double) base,
                            "price_delivery", (double) o.deliveryPrice, "quantity", o.lines.stream().mapToInt(l -> l.qty).sum(), "price", (double) o.sum(),
                            "discount_price", (double) (base - price + o.discount), "canCancel", o.status.equals("N"),
                            "list_actions_discount", o.discount > 0 ? List.of(m("price", o.discount, "name", "Купон " + o.coupon)) : List.of(),
                            "sbrBonus", "0"),
                    "deliveryInfo", m("deliveryTrakingCode", null, "deliveryDate", String.valueOf(o.date + 3 * 86400), "deliveryPoint", o.point,
                            "deliveryName", o.deliveryName, "deliveryAddress", o.address, "deliveryShelfLife", "7 дней",
                            "schedule", o.storeId == 0 ? List.of() : s.data().shops.stream().filter(x -> x.id == o.storeId).map(x -> x.schedule).toList(),
                            "deliveryId", (int) num(o.deliveryId, 0), "deliveryDescription", o.comment, "additionalAddress", null),
                    "paymentInfo", m("isPaid", false, "paymentStatus", "Не оплачен", "paymentMethod", List.of(s.payment(o, true))),
                    "basket", o.lines.stream().map(l -> {
                        Product p = s.productById(l.product);
                        Section sec = s.section(p.section);
                        return m("code", m("action", "product", "link", "/product/" + p.code + "/", "product_code", p.code), "xml_code", "O" + l.offer,
                                "product_id", String.valueOf(p.id), "name", p.name, "size", s.offer(l.offer).size, "quantity", l.qty,
                                "base_price", (double) l.base, "price", (double) l.price, "discount_price", (double) (l.base - l.price),
                                "src", s.img("p" + p.id + "-1"), "catalog_section", sec.name, "section_level_2", "", "section_level_3", "",
                                "brand", s.brand(p.brand).name);
                    }).toList(),
                    "ckecks", List.of(),
                    "recipient", o.recipientName.isEmpty() ? List.of() : List.of(m("name", "Получатель", "value", o.recipientName),
                            m("name", "Телефон", "value", o.recipientPhone))));
        });
        s.on("POST /api/personal/copy-order-basket/", r -> {
            Order o = s.order(r, s.need(r, "ORDER_ID"));
            boolean any = false;
            for (Line l : o.lines) {
                int q = Math.min(s.stock(s.offer(l.offer)), r.session.cart.getOrDefault(l.offer, 0) + l.qty);
                if (q > 0) {
                    r.session.cart.put(l.offer, q);
                    r.session.unchecked.remove(l.offer);
                    any = true;
                }
            }
            return ok(m("success", any));
        });
        s.on("POST /api/personal/cancel-order/", r -> {
            Order o = s.order(r, s.need(r, "ORDER_ID"));
            if (!o.status.equals("N")) throw fail(14, "Заказ нельзя отменить");
            o.status = "C";
            for (Line l : o.lines) s.offer(l.offer).stock.merge(String.valueOf(o.storeId == 0 ? s.data().shops.get(0).id : o.storeId), l.qty, Integer::sum);
            return ok("Заказ № " + o.id + " отменён");
        });
        s.on("POST /api/personal/send-push-sberpay/", r -> {
            Order o = s.order(r, s.need(r, "ORDER_ID"));
            long wait = o.pushAt + 60 - s.now();
            if (wait > 0) return m("status", "success", "data", m("success", false, "time", wait));
            o.pushAt = s.now();
            return m("status", "success", "data", m("success", true, "time", 60));
        });
        s.on("GET /web/personal/product-reviews/", r -> ok(toReview(s, s.user(r)).stream().map(l -> {
            Product p = s.productById(l.product);
            return m("id", String.valueOf(p.id), "name", p.name, "picture", s.img("p" + p.id + "-1"), "code", p.code, "xml_code", "P" + p.id,
                    "size", s.offer(l.offer).size);
        }).toList()));
        s.on("GET /web/personal/change-show-reviews/", r -> {
            User u = s.user(r);
            toReview(s, u).forEach(l -> u.reviewed.add(l.product));
            return ok(m("success", true));
        });
    }

    static List<Line> toReview(Shop s, User u) {
        Map<Long, Line> byProduct = new LinkedHashMap<>();
        s.ordersOf(u).stream().filter(o -> !o.status.equals("C")).flatMap(o -> o.lines.stream())
                .filter(l -> !u.reviewed.contains(l.product)).forEach(l -> byProduct.putIfAbsent(l.product, l));
        return List.copyOf(byProduct.values());
    }

    static Map<String, Object> orderItem(Shop s, Order o) {
        return m("orderId", o.id, "canCancel", o.status.equals("N"), "dateOrder", o.date, "count", o.lines.stream().mapToInt(l -> l.qty).sum(),
                "sum", (double) o.sum(), "status", Shop.statusName(o.status), "deliveryAddress", o.address, "deliveryMethod", o.deliveryName,
                "deliveryDate", String.valueOf(o.date + 3 * 86400), "deliveryPoint", o.point, "isPaid", false, "paymentStatus", "Не оплачен",
                "paymentMethod", List.of(s.payment(o, false)), "items", o.lines.stream().map(l -> {
                    Product p = s.productById(l.product);
                    Section sec = s.section(p.section), top = s.section(sec.parent);
                    return m("count", l.qty, "src", s.img("p" + p.id + "-1"), "id", String.valueOf(l.offer), "catalog_section",
                            top == null ? sec.name : top.name, "section_level_2", top == null ? "" : sec.name, "section_level_3", "",
                            "name", p.name, "size_number", s.offer(l.offer).size, "brand", s.brand(p.brand).name, "price", String.valueOf(l.price));
                }).toList(), "deliveryDescription", o.comment, "additionalAddress", null);
    }

    // ---- profile, addresses, children, club card, settings ---------------------------------------

    private static void profile(Shop s, Data d) {
        s.on("GET /web/personal/", r -> {
            // A visitor without a token gets the shop's part (links, city); a token the shop does not
            // know is a logged-out user, answered with no data.
            if (r.user == null && r.token != null) return ok(null);
            User u = r.user == null ? null : s.user(r);
            // The profile's city is the one the user chose last (on any device); the app offers it
            // when it differs from the city this device keeps.
            City c = u != null && u.cityId != null ? s.cityById(u.cityId) : s.city(r);
            return ok(m("personalInfo", u == null ? null : s.personalInfo(u), "myOrders", (u == null ? List.<Order>of() : s.ordersOf(u)).stream().filter(o -> o.status.equals("N")).map(o -> m(
                            "order_id", o.id, "date_order", o.date, "delivery_date", String.valueOf(o.date + 3 * 86400), "delivery_name", o.deliveryName,
                            "deliveryPoint", o.point, "status", Shop.statusName(o.status), "count", o.lines.stream().mapToInt(l -> l.qty).sum(),
                            "basket", o.lines.stream().map(l -> m("name", s.productById(l.product).name, "src", s.img("p" + l.product + "-1"))).toList())).toList(),
                    "socialLinks", d.social.stream().map(x -> m("id", x.get("id"), "name", x.get("name"), "icon", s.img("social" + x.get("id")),
                            "link", x.get("link"))).toList(),
                    "phone", "8 (800) 000-00-00", "currentCity", m("id", c.id, "name", c.name, "area_id", String.valueOf(c.location_id)),
                    "club_card", u == null || u.card == null ? null : m("cards_number", u.card), "subscriptions", u == null ? null : u.mailing));
        });
        s.on("GET /web/personal/private/", r -> ok(m("personalInfo", s.personalInfo(s.user(r)))));
        s.on("POST /api/personal/update-private/", r -> {
            User u = s.user(r);
            String email = r.param("email", u.email), birth = r.param("birth", u.birth), gender = r.param("gender", u.gender);
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                throw fail(15, "Неверный формат <b>e-mail</b>");
            if (!birth.isEmpty() && !birth.matches("\\d{2}\\.\\d{2}\\.\\d{4}")) throw fail(15, "Дата рождения должна быть в формате <b>ДД.ММ.ГГГГ</b>");
            if (!List.of("", "M", "F").contains(gender)) throw fail(15, "Неверно указан пол");
            u.name = r.param("name", u.name);
            u.lastName = r.param("last_name", u.lastName);
            u.birth = birth;
            u.gender = gender;
            u.personalCity = r.param("personal_city", u.personalCity);
            if (!email.equalsIgnoreCase(u.email)) {
                u.email = email;
                u.emailConfirmed = false;
                s.sendEmailCode(u);
            }
            return ok(true);
        });
        s.on("GET /web/delet-user/", r -> {
            User u = s.user(r);
            s.users().remove(u.phone);
            s.orders().values().removeIf(o -> o.user == u.id);
            return ok(true);
        });
        s.on("GET /web/personal/delivery-address/", r -> ok(s.user(r).addresses));
        s.on("POST /api/personal/new-delivery-address/", r -> {
            User u = s.user(r);
            if (r.param("new_city", r.param("new_settlement", "")).isBlank() || s.need(r, "new_street").isBlank() || s.need(r, "new_house").isBlank())
                throw fail(16, "Укажите город, улицу и дом");
            long id = s.next();
            u.addresses.add(m("id", String.valueOf(id), "region", r.param("new_region", ""), "city", r.param("new_city", ""),
                    "street", r.param("new_street"), "house", r.param("new_house"), "room", r.param("new_flat", ""), "comment", r.param("new_comment", ""),
                    "fiass", r.param("fias_code", ""), "settlement", r.param("new_settlement", ""), "block", "", "intercom", r.param("new_intercom", ""),
                    "floor", r.param("new_floor", ""), "entrance", r.param("new_entrance", ""), "index", r.param("new_index", "")));
            return ok(m("id", id));
        });
        s.on("POST /api/personal/delete-delivery-address/", r -> ok(s.user(r).addresses.removeIf(a -> same(a.get("id"), r.param("id")))));
        s.on("GET /web/personal/kids/", r -> ok(m("myChildren", s.user(r).kids)));
        s.on("POST /api/personal/new-kid/", r -> {
            User u = s.user(r);
            long id = s.next();
            u.kids.add(kid(s, r, m("id", String.valueOf(id))));
            return ok(List.of(id));
        });
        s.on("POST /api/personal/edit-kid/", r -> {
            Map<String, Object> k = s.user(r).kids.stream().filter(x -> same(x.get("id"), r.param("kidId"))).findFirst()
                    .orElseThrow(() -> fail(404, "Ребёнок не найден"));
            kid(s, r, k);
            return ok(true);
        });
        s.on("POST /api/personal/delete-kid/", r -> {
            boolean removed = s.user(r).kids.removeIf(x -> same(x.get("id"), r.param("id")));
            if (!removed) throw fail(404, "Ребёнок не найден");
            return ok(m("SUCCESS", true, "REDIRECT_TO_PAGE", null));
        });
        s.on("POST /api/personal/new-club-card-lk/", r -> ok(m("cards_number", card(s, s.user(r)))));
        s.on("POST /api/personal/new-club-card/", r -> {
            card(s, s.user(r));
            return ok(m("success", true));
        });
        s.on("GET /web/personal/get-settings-mailing/", r -> ok(s.user(r).mailing));
        s.on("POST /api/personal/set-settings-mailing/", r -> {
            User u = s.user(r);
            for (String k : List.of("email", "sms", "push")) {
                String v = r.param(k) != null ? r.param(k) : r.jsonString(k);
                if (v != null) u.mailing.put(k, List.of("true", "Y", "1").contains(v));
            }
            return ok(m("success", true));
        });
    }

    static Map<String, Object> kid(Shop s, Req r, Map<String, Object> k) {
        String birth = s.need(r, "birth");
        if (!birth.matches("\\d{2}\\.\\d{2}\\.\\d{4}")) throw fail(15, "Дата рождения должна быть в формате ДД.ММ.ГГГГ");
        k.put("name", s.need(r, "name"));
        k.put("birth", birth);
        if (r.param("gender") != null || !k.containsKey("gender")) k.put("gender", r.param("gender", ""));
        if (r.param("degree") != null || !k.containsKey("degree")) k.put("degree", r.param("degree", ""));
        return k;
    }

    static String card(Shop s, User u) {
        if (u.card == null) u.card = String.format(Locale.ROOT, "2%012d", u.id * 7919 % 1_000_000_000_000L);
        return u.card;
    }

    // ---- support, help, notifications, push ------------------------------------------------------

    private static void support(Shop s, Data d) {
        s.on("GET /web/personal/support/get-applying-list/", r -> {
            List<Map<String, Object>> all = new ArrayList<>(s.user(r).appeals);
            java.util.Collections.reverse(all);
            int page = s.pageParam(r);
            return ok(m("applying", page(all, page, 10).stream().map(a -> m("id", a.get("id"), "theme", a.get("theme"), "date_create",
                            a.get("date_create"), "status", a.get("status"), "ansver_read", a.get("ansver_read"), "ansver", a.get("ansver"))).toList(),
                    "nav", m("NavPageCount", pages(all.size(), 10), "NavPageNomer", page)));
        });
        s.on("GET /web/personal/support/get-applying-detail/", r -> ok(appeal(s, r, "id")));
        s.on("GET /web/personal/support/get-form-data/", r -> ok(m("theme_message", d.themes, "orders", s.ordersOf(s.user(r)).stream().map(o -> {
            Map<String, Object> it = orderItem(s, o);
            it.put("items", o.lines.stream().map(l -> {
                Product p = s.productById(l.product);
                return m("count", l.qty, "src", s.img("p" + p.id + "-1"), "id", p.id, "id_for_support", l.offer, "name", p.name,
                        "xml_id", "P" + p.id, "size", s.offer(l.offer).size, "code", p.code);
            }).toList());
            return it;
        }).toList())));
        s.on("POST /api/personal/support/add-applying-support/", r -> {
            User u = s.user(r);
            Map<String, String> theme = d.themes.stream().filter(t -> t.get("id").equals(r.param("themeId"))).findFirst()
                    .orElseThrow(() -> fail(17, "Выберите тему обращения"));
            String message = s.need(r, "message");
            if (r.files.size() > 5) throw fail(17, "Можно приложить не больше 5 фото");
            Map<String, Object> product = null;
            if (r.param("productId") != null && !r.param("productId").isEmpty()) {
                Product p = s.productOfOffer(num(r.param("productId"), -1));
                if (p == null) p = s.productById(num(r.param("productId"), -1));
                if (p != null) product = m("id", String.valueOf(p.id), "name", p.name, "xml_id", "P" + p.id, "property_size",
                        p.offers.stream().filter(o -> same(o.id, r.param("productId"))).map(o -> o.size).findFirst().orElse(""), "src", s.img("p" + p.id + "-1"));
            }
            String id = String.valueOf(s.next());
            u.appeals.add(m("id", id, "theme", theme.get("value"), "date_create", String.valueOf(s.now()), "status", "В работе", "ansver_read", false,
                    "ansver", "Спасибо за обращение № " + id + ". Мы ответим в течение 24 часов.", "order_id", r.param("orderId", ""),
                    "message", message, "photo", r.files.stream().map(f -> s.saveFile(f.data())).toList(), "product", product));
            return ok(m("success", true, "id", id));
        });
        s.on("POST /api/personal/support/set-reading-applying-support/", r -> {
            appeal(s, r, "id").put("ansver_read", true);
            return ok(m("success", true, "id", r.param("id")));
        });
        s.on("POST /api/personal/support/cancel-applying-support/", r -> {
            appeal(s, r, "id").put("status", "Решённые");
            return ok(m("success", true, "id", r.param("id")));
        });
        s.on("GET /web/helper-section/", r -> ok(d.help.stream().map(h -> m("name", h.name, "picture", s.img("help"),
                "items", h.items.stream().map(i -> m("name", i.get("name"), "code", i.get("code"))).toList())).toList()));
        s.on("GET /web/helper-detail/", r -> {
            Map<String, String> page = d.help.stream().flatMap(h -> h.items.stream()).filter(i -> i.get("code").equals(r.param("code")))
                    .findFirst().orElseThrow(() -> fail(404, "Страница не найдена"));
            return ok(m("name", page.get("name"), "text", page.get("text").replace("{base}", s.url(""))));
        });
        s.on("GET /web/push/get-list/", r -> m("status", "success", "data", r.user == null ? List.of() : r.user.notes));
        s.on("POST /api/push/set-reading/", r -> {
            List<String> ids = strings(body(r).get("notificationId"));
            s.user(r).notes.stream().filter(n -> ids.contains(String.valueOf(n.get("id")))).forEach(n -> n.put("is_reading", true));
            return simple();
        });
        s.on("POST /api/push/set-user-firebase-token/", r -> simple());
        s.on("POST /api/push/set-user-huawei-token/", r -> simple());
        s.on("POST /api/push/set-mb-push/", r -> m("status", "success", "data", m("success", body(r).has("uniqueKey")), "errors", List.of()));
    }

    static Map<String, Object> appeal(Shop s, Req r, String key) {
        return s.user(r).appeals.stream().filter(a -> same(a.get("id"), r.param(key))).findFirst()
                .orElseThrow(() -> fail(404, "Обращение не найдено"));
    }

    // ---- articles, looks, shops ------------------------------------------------------------------

    private static void content(Shop s, Data d) {
        s.on("GET /web/articles/list/", r -> {
            List<Data.Article> all = d.articles.stream().sorted(Comparator.comparingLong((Data.Article a) -> a.date).reversed()).toList();
            return ok(m("articles", m("items", page(all, s.pageParam(r), 10).stream().map(a -> articleItem(s, a)).toList(),
                    "nav", m("CNT_ALL", all.size(), "CNT_BY_PAGE", 10))));
        });
        s.on("GET /web/articles/detail/*/", r -> {
            String code = r.path.split("/")[4];
            Data.Article a = d.articles.stream().filter(x -> x.code.equals(code)).findFirst().orElseThrow(() -> fail(404, "Статья не найдена"));
            Map<String, Object> it = articleItem(s, a);
            it.put("text", a.text.replace("{base}", s.url("")));
            return ok(it);
        });
        s.on("GET /web/fashion/get-list/", r -> {
            String section = r.param("section", "");
            List<Data.Look> all = d.looks.stream().filter(l -> section.isEmpty() || l.section.equals(section)).toList();
            int page = s.pageParam(r);
            List<Data.Look> shown = page(all, page, 10);
            return ok(m("sections", d.look_sections.stream().map(x -> m("id", x.get("id"), "active", x.get("id").equals(section), "name", x.get("name"))).toList(),
                    "elements", shown.stream().map(l -> look(s, l)).toList(), "products_info", lookProducts(s, shown),
                    "navigation", m("NavPageCount", pages(all.size(), 10), "NavPageNomer", page, "NavNum", 1)));
        });
        s.on("GET /web/fashion/detail/", r -> {
            Data.Look l = d.looks.stream().filter(x -> x.id.equals(r.param("id"))).findFirst().orElseThrow(() -> fail(404, "Образ не найден"));
            return ok(m("sections", List.of(), "elements", List.of(look(s, l)), "products_info", lookProducts(s, List.of(l)), "navigation", null));
        });
        s.on("GET /web/fashion/get-product/", r -> {
            Product p = s.productById(num(s.need(r, "id").replaceFirst("^P", ""), -1));
            if (p == null) throw fail(404, "Товар не найден");
            return ok(s.productInfo(p, false));
        });
        s.on("GET /web/shops/", r -> {
            City c = s.city(r);
            return ok(m("all_shops", d.shops.stream().map(s::storeJson).toList(), "current_city_stores", s.stores(c).stream().map(s::storeJson).toList(),
                    "city_stores_names", d.shops.stream().map(x -> x.city).distinct().map(s::cityById).map(x -> m("city_name", x.name,
                            "city_code", x.id, "gps_n", String.valueOf(x.lat), "gps_s", String.valueOf(x.lon))).toList()));
        });
    }

    static Map<String, Object> look(Shop s, Data.Look l) {
        return m("id", l.id, "section_id", l.section, "name", l.name, "picture", List.of(m("picture", s.img("look" + l.id), "points",
                l.points.stream().map(p -> m("percentleft", p.get("x"), "percenttop", p.get("y"), "coords_x", p.get("x"), "coords_y", p.get("y"),
                        "id", l.id + "-" + p.get("product"), "product_id", "P" + s.product(p.get("product")).id)).toList())));
    }

    static List<Object> lookProducts(Shop s, List<Data.Look> looks) {
        return looks.stream().flatMap(l -> l.points.stream()).map(p -> p.get("product")).distinct()
                .map(code -> (Object) s.productInfo(s.product(code), false)).toList();
    }

    // ---- address suggestions and post-office schedules -------------------------------------------

    private static void services(Shop s, Data d) {
        // Answers in the suggestion shape DaData uses, but it only matches word prefixes against
        // the seed cities and streets and always stops at ten results. It also ignores count,
        // from_bound and locations. Any to_bound other than house yields cities only. DaData
        // itself returns as many suggestions as count asks for, applies those filters, and also
        // offers streets when the bound is street.
        s.on("POST /dadata/suggest/address/", r -> {
            JsonObject b = body(r);
            String query = String.valueOf(r.jsonString("query"));
            String to = b.has("to_bound") && b.get("to_bound").isJsonObject() ? b.getAsJsonObject("to_bound").get("value").getAsString() : "house";
            List<Object> out = new ArrayList<>();
            if (!to.equals("house")) {
                d.cities.stream().filter(c -> matches(query, c.name + " " + c.region)).limit(10).forEach(c -> out.add(m(
                        "value", (c.settlement ? "" : "г ") + c.name, "unrestricted_value", c.region + ", " + (c.settlement ? "" : "г ") + c.name,
                        "data", cityData(c))));
            } else for (Data.Street st : d.streets) {
                City c = s.cityById(st.city);
                List<String> houses = new ArrayList<>(List.of(""));
                houses.addAll(st.houses);
                for (String h : houses) {
                    String value = (c.settlement ? "" : "г ") + c.name + ", " + st.street + (h.isEmpty() ? "" : ", д " + h);
                    if (out.size() < 10 && matches(query, value)) {
                        Map<String, Object> data = cityData(c);
                        data.putAll(m("street_with_type", st.street, "house", h.isEmpty() ? null : h, "house_type", h.isEmpty() ? null : "д",
                                "block", null, "block_type", null, "flat", null, "fias_id", st.fias_id + (h.isEmpty() ? "" : "-" + h),
                                "postal_code", st.postal_code));
                        out.add(m("value", value, "unrestricted_value", st.postal_code + ", " + c.region + ", " + value, "data", data));
                    }
                }
            }
            return m("suggestions", out);
        });
        // Returns at most one suggestion: the nearest seed city, and only when it lies within
        // about half a degree, with the longitude difference scaled by the cosine of the latitude.
        // It ignores radius_meters and count. DaData's geolocation instead returns the nearest
        // addresses, down to houses, within radius_meters.
        s.on("POST /dadata/geolocate/address/", r -> {
            double lat = num0(r.jsonString("lat")), lon = num0(r.jsonString("lon"));
            City c = d.cities.stream().min(Comparator.comparingDouble(x -> Math.hypot(x.lat - lat, (x.lon - lon) * Math.cos(Math.toRadians(lat))))).orElseThrow();
            boolean near = Math.hypot(c.lat - lat, (c.lon - lon) * Math.cos(Math.toRadians(lat))) < 0.5;
            return m("suggestions", near ? List.of(m("value", "г " + c.name, "unrestricted_value", c.region + ", г " + c.name, "data", cityData(c))) : List.of());
        });
        s.on("GET /postru/postoffice/*/schedule/", r -> {
            String index = r.path.split("/")[3];
            return d.pickups.stream().filter(p -> "POSTOFFICE".equals(p.TYPE) && p.ID.equals(index)).findFirst()
                    .map(p -> (Object) m("acceptEcom", p.acceptEcom, "workTime", p.workTime))
                    .orElse(m("acceptEcom", false, "workTime", List.of()));
        });
    }

    static double num0(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, Object> cityData(City c) {
        return m("region", c.region.replaceAll(" (край|область|респ)$", ""), "city", c.settlement ? null : c.name, "settlement", c.settlement ? c.name : null,
                "region_with_type", c.region, "city_with_type", c.settlement ? null : "г " + c.name, "settlement_with_type", c.settlement ? c.name : null,
                "geo_lat", String.valueOf(c.lat), "geo_lon", String.valueOf(c.lon));
    }
}
