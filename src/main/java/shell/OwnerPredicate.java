package shell;

import java.util.function.Predicate;

/**
 * Checks if the provided owner matches the data's.
 */
public final class OwnerPredicate implements Predicate {
    public final ShellServiceStub owner;

    public OwnerPredicate(ShellServiceStub owner) {
        this.owner = owner;
    }

    /**
     * Compares owners by identity, not equals; obj must be a ServiceKey.
     */
    @Override public boolean test(Object obj) {
        return ((ServiceKey) obj).owner == owner;
    }
}
