package f.a.a.a.placeholder;

// Intentionally empty.
public final class EmptyPlaceholder {
}
