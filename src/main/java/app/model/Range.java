package app.model;

/**
 * A label with a start and an end point
 */
public class Range {
    
    public String label;
    public int start;
    public int end;
    
    
    /**
     * Leaves label null and both start and end at 0.
     */
    public Range() {
    }
    
    /**
     * @param label The label (String) to be displayed
     * @param start The start point of the label
     * @param end   The end point of the label
     */
    public Range(String label, int start, int end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }
}
