/*
 * Two choices, GLIDE and PICASSO, for the library that loads images.
 */
package imageload

/**
 * The library loadImage loads with.
 */
enum class ImageTypes {
    GLIDE,
    PICASSO
}
