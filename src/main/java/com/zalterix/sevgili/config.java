/*
 * Holds static data and helpers shared across screens. It has fixed option arrays for the profile
 * pickers and three Glide loaders that differ only in the transform applied. All three show the
 * placeholder drawable when a load fails. getSaltString builds an 18-character random string from
 * letters and digits.
 */
package com.zalterix.sevgili;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.SecureRandom;

/**
 * Option lists of the profile pickers, the Glide image helpers and the fresh key sent at registration.
 */
public class config {

    /**
     * These arrays are public, static and mutable, so every screen reads the same instances, and a
     * change made by one screen is seen by all of them.
     */
    public static String[] Cinsiyetler = {"Erkek", "Kadın"};

    /**
     * Begins with İstanbul, Ankara and İzmir, followed by the other cities.
     */
    public static String[] CityList = {
            "İstanbul", "Ankara", "İzmir", "Adana", "Adıyaman", "Afyonkarahisar", "Ağrı", "Aksaray", "Amasya",
            "Antalya", "Ardahan", "Artvin", "Aydın", "Balıkesir", "Bartın", "Batman", "Bayburt", "Bilecik", "Bingöl",
            "Bitlis", "Bolu", "Burdur", "Bursa", "Çanakkale", "Çankırı", "Çorum", "Denizli", "Diyarbakır", "Düzce",
            "Edirne", "Elazığ", "Erzincan", "Erzurum", "Eskişehir", "Gaziantep", "Giresun", "Gümüşhane", "Hakkari",
            "Hatay", "Iğdır", "Isparta", "Kahramanmaraş", "Karabük", "Karaman", "Kars", "Kastamonu", "Kayseri",
            "Kırıkkale", "Kırklareli", "Kırşehir", "Kilis", "Kocaeli", "Konya", "Kütahya", "Malatya", "Manisa",
            "Mardin", "Mersin", "Muğla", "Muş", "Nevşehir", "Niğde", "Ordu", "Osmaniye", "Rize", "Sakarya", "Samsun",
            "Siirt", "Sinop", "Sivas", "Şırnak", "Tekirdağ", "Tokat", "Trabzon", "Tunceli", "Şanlıurfa", "Uşak", "Van",
            "Yalova", "Yozgat", "Zonguldak"};

    public static String[] EgitimDurumlar = {"İlkokul", "Ortaokul", "Lise", "Ön Lisans", "Lisans", "Yüksek Lisans", "Doktora"};

    public static String[] GozRenkleri = {"Kahverengi", "Siyah", "Ela", "Yeşil", "Mavi", "Gri"};

    public static String[] SacRenkleri = {"Siyah", "Kahverengi", "Kumral", "Sarı", "Kızıl", "Beyaz"};

    public static String[] LifeStatusler = {"Muhafazakar", "Liberal", "Sosyal Demokrat", "Milliyetçi", "Sosyalist", "Apolitik"};

    public static String[] PhoneStatusList = {"Herkes", "Sadece Arkadaşlarım", "Hiç Kimse"};

    public static void ImagesLoad(ImageView imageView, String url) {
        // Glide is bound to the view's own context, so the request follows that screen's
        // lifecycle.
        Glide.with(imageView.getContext()).load(url).error(R.drawable.placeholder_photo).into(imageView);
    }

    public static void ImagesLoadCircle(ImageView imageView, String url) {
        // circleCrop cuts the image to a circle, as used for the chat partner's toolbar picture.
        Glide.with(imageView.getContext()).load(url).circleCrop().error(R.drawable.placeholder_photo).into(imageView);
    }

    public static void ImagesLoadRound(ImageView imageView, String url, int radius) {
        // RoundedCorners takes its radius in pixels, so callers working in dp must convert first.
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).error(R.drawable.placeholder_photo).into(imageView);
    }

    public static String getSaltString() {
        // Each of the 18 characters is drawn independently from these 62 with SecureRandom, giving
        // 62^18 possible strings, roughly 107 bits.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder salt = new StringBuilder();
        // The loop appends one character per pass, so it runs exactly 18 times.
        while (salt.length() < 18) {
            salt.append(chars.charAt(random.nextInt(chars.length())));
        }
        return salt.toString();
    }
}
