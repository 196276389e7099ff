package dialog.data

/**
 * One top-toast banner: its text, its button's text, and how long it stays, in milliseconds
 * (Int.MAX_VALUE keeps it until the button is tapped). It is also posted on the bus as an event.
 */
class DialogConfig(
    @JvmField val message: String,
    @JvmField val buttonText: String? = null,
    @JvmField val autoCloseMillis: Int = Int.MAX_VALUE
)
