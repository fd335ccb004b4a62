package start

/**
 * The theme a theme activity starts with.
 */
typealias StartTheme = k9.a_2
