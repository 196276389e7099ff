/*
 * Final class that declares no fields or methods.
 */
package app.gaming.coin2;

public final class CoinsConstants {
}
