// Part of the stand-in shop server (see ShopServer): its seed data.
package ru.talvito.boobl.stubserver;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The seed data of the stand-in shop server, read from data.json beside this class; field names
 * follow the JSON keys.
 */
final class Data {
    List<City> cities;
    List<Section> sections;
    List<Brand> brands;
    List<Product> products;
    List<Series> series;
    List<Review> reviews;
    List<Store> shops;
    List<Pickup> pickups;
    List<Street> streets;
    List<Promo> promotions;
    List<Article> articles;
    List<Map<String, String>> look_sections;
    List<Look> looks;
    List<HelpSection> help;
    List<Delivery> deliveries;
    List<PaySystem> pay_systems;
    List<Coupon> coupons;
    List<Map<String, String>> themes;
    List<Map<String, String>> social;
    List<Map<String, String>> menu;
    List<Banner> banners;
    List<Block> blocks;
    List<Video> videos;
    List<Map<String, String>> notifications;
    int min_order_sum;

    static Data load() {
        try (var in = new InputStreamReader(Data.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            Data d = ShopServer.GSON.fromJson(in, Data.class);
            for (Series s : d.series) for (int i = 1; i <= s.count; i++) d.products.add(s.product(i));
            return d;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class City {
        String id, name, region;
        int location_id, sort;
        double lat, lon;
        boolean settlement;
    }

    static final class Section {
        long id, parent;
        String code, name;
        List<Tag> tags = new ArrayList<>();
    }

    /** A section's tag: a named choice of facet values (filter code to values) its list can be narrowed to. */
    static final class Tag {
        long id;
        String name;
        Map<String, List<String>> props = new LinkedHashMap<>();
    }

    static final class Brand {
        long id;
        String code, name, text;
    }

    static final class Product {
        long id, section;
        String code, name, brand, color, gender, description, label, video;
        float price, base_price;
        long created;
        int popularity, surround;
        List<Offer> offers = new ArrayList<>();
        List<String> accessories = new ArrayList<>();
        List<String> gifts = new ArrayList<>();
    }

    /**
     * Goods of one kind numbered 1 to count: product first + i - 1 ("name №i"), the colours in turn,
     * the price rising by step, one offer with stock pieces in the first shop.
     */
    static final class Series {
        long first, section;
        int count, stock;
        String code, name, brand;
        float price, step;
        List<String> colors = new ArrayList<>();

        Product product(int i) {
            Product p = new Product();
            p.id = first + i - 1;
            p.section = section;
            p.code = code + "-" + i;
            p.name = name + " №" + i;
            p.brand = brand;
            p.color = colors.get((i - 1) % colors.size());
            p.gender = "Унисекс";
            p.description = "<p>" + p.name + ".</p>";
            p.price = p.base_price = price + step * i;
            p.popularity = count - i;
            p.created = 1750000000L + i;
            Offer o = new Offer();
            o.id = p.id * 10 + 1;
            o.size = "1";
            o.weight = 0.2f;
            o.stock.put("1", stock);
            p.offers.add(o);
            return p;
        }
    }

    static final class Offer {
        long id;
        String size;
        Map<String, Integer> stock = new LinkedHashMap<>();
        float weight;
    }

    static final class Review {
        long id, product, date;
        String name, text;
        int rating;
        List<String> img = new ArrayList<>();
    }

    static final class Store {
        long id;
        String title, address, city, schedule, phone;
        double lat, lon;
    }

    static final class Pickup {
        String ID, ADDRESS, ZIP, city, TYPE, NAME, WORK_TIME, SHORT_NAME, HEX_COLOR;
        double LAT, LON;
        boolean acceptEcom;
        List<String> workTime = new ArrayList<>();
    }

    static final class Street {
        String city, street, postal_code, fias_id;
        List<String> houses = new ArrayList<>();
    }

    static final class Promo {
        long id;
        String name, date_active_to, text, description;
        boolean check_region;
        List<String> products = new ArrayList<>();
    }

    static final class Article {
        int id;
        long date;
        String code, name, text;
    }

    static final class Look {
        String id, section, name;
        List<Map<String, String>> points = new ArrayList<>();
    }

    static final class HelpSection {
        String name;
        List<Map<String, String>> items = new ArrayList<>();
    }

    static final class Delivery {
        String id, type, name, description, days;
        float price, free_from;
    }

    static final class PaySystem {
        long id;
        String name, code, real_code, description;
    }

    static final class Coupon {
        String coupon, name;
        int percent;
    }

    static final class Banner {
        String id, name, place;
        Map<String, Object> link;
    }

    static final class Block {
        String title;
        List<String> products = new ArrayList<>();
    }

    static final class Video {
        String name, product, youtube_code;
    }
}
