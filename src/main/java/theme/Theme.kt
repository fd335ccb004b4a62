package theme

/**
 * The colour scheme a screen is drawn in, under the name the PIN screens use.
 */
typealias Theme = ColorScheme
