package gg.rendatra.royaltextiles.Model;

public class Branch {
    private String address;
    private String description;
    private String email;
    private String mobile;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
