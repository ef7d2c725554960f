package gg.rendatra.royaltextiles.Model;

import java.io.Serializable;

/**
 * One item of the shop as the server sends it. Two items are equal when their ids are.
 */
public class Items implements Serializable {
    private String id;
    private String name;
    private String code;
    private String note;
    private int availability;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public int getAvailability() {
        return availability;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Items && id != null && id.equals(((Items) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
