package epd.module.Person.bean;

/**
 * One row of the area picker: the name shown and the area code the profile form matches.
 */
public class CountryBean {
    private String countryName;
    private String code;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
