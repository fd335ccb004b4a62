package k9

/**
 * A theme of the theme manager: whatever the activities and fragments are drawn in. The app's
 * colour schemes are its themes.
 */
interface a_2
