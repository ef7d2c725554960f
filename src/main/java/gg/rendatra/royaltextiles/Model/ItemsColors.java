package gg.rendatra.royaltextiles.Model;

/**
 * One colour of an item as the server sends it.
 */
public class ItemsColors {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
