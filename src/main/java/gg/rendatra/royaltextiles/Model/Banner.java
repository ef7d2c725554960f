package gg.rendatra.royaltextiles.Model;

public class Banner {
    private String banner;

    public String getBanner() {
        return banner;
    }
}
