/*
 * A type with no members, usable wherever a DisplayItem is expected.
 */
package y3

import app.pincode.adapter.DisplayItem

class PlaceholderMarker : DisplayItem {
}
