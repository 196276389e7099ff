/*
 * Immutable event carrying the masked phone of a freshly bound account; equality and hashing
 * depend only on that phone, so two events with the same number are equal.
 */
package app.account.bind.event;

import kotlin.jvm.internal.Intrinsics;

public final class BindSuccessEvent {

    public BindSuccessEvent(String bindSuccessPhone) {
        // Null is refused, so phone is never null after construction.
        if (bindSuccessPhone == null) {
            Intrinsics.checkNotNullParameter(null, "bindSuccessPhone");
            throw null;
        }
        this.phone = bindSuccessPhone;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance short-circuits to true; otherwise the phones are compared null-safely.
        if (this != obj) {
            if (obj instanceof BindSuccessEvent) {
                BindSuccessEvent bindSuccessEvent = (BindSuccessEvent) obj;
                if (Intrinsics.areEqual(this.phone, bindSuccessEvent.phone)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.phone;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "BindSuccessEvent(bindSuccessPhone=" + this.phone + ")";
    }

    public final String phone;
}
