package ea

/**
 * The navigation step that opens a screen.
 */
typealias g_2 = router.Forward
