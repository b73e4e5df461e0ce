package ahmet0032.imagecompress;

/**
 * One header and value row of the file details list.
 */
public class DetailRow {
    private String header;
    private String value;

    public DetailRow(String header, String value) {
        this.header = header;
        this.value = value;
    }

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }
}
