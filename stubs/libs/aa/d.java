// Part of the chart library stand-in (MPAndroidChart is not served): a data set of entries.
package aa;

public interface d {
    /** Number of entries. */
    int L();

    /** The entry at the given index. */
    w9.c_2 p(int index);

    String getLabel();
}
