/*
 * Empty final class with no fields or methods; it does nothing.
 */
package app.callbacks;

public final class Placeholder {
}
