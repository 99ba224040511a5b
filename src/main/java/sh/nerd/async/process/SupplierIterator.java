package sh.nerd.async.process;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

/**
 * Iterator that wraps a {@link Supplier} function and continues
 * to call the supplier until it returns {@code null}.
 *
 * @param <T> The type of element supplied.
 */
final class SupplierIterator<T> implements Iterator<T> {

    /**
     * Null means nothing is buffered, so the supplier cannot deliver null as an element; null ends
     * the iteration.
     */
    private T nextElement = null;
    private final Supplier<T> supplier;

    /**
     * Construct a {@link SupplierIterator} that runs the supplier to
     * generate the next iterated element.
     *
     * @param supplier call for each {@link #next()}.
     */
    private SupplierIterator(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /**
     * Static factory method to get an iterator that supplies until null.
     *
     * @param supplier call for each {@link #next()}.
     * @param <T>      The type of element supplied
     * @return A new instance of {@link SupplierIterator}.
     */
    static <T> SupplierIterator<T> supplyUntilNull(Supplier<T> supplier) {
        return new SupplierIterator<>(supplier);
    }

    /**
     * The supplier is called only when no element is already buffered
     * from a previous call.
     *
     * @return True until the supplier returns null.
     */
    @Override
    public boolean hasNext() {
        if(nextElement != null) {
            return true;
        } else {
            // Repeated hasNext calls do not consume extra values because a fetched element stays
            // buffered. There is no end flag, so after the supplier returns null, each later call
            // asks it again.
            nextElement = supplier.get();
            return nextElement != null;
        }
    }

    /**
     * Call the supplier to get the next element in the iteration until null is returned.
     *
     * @return While {@link #hasNext()} is True will be the non null element supplied by
     * the supplier.
     */
    @Override
    public T next() {
        if(hasNext()) {
            T element = nextElement;
            // Clearing the buffer makes the following hasNext fetch a fresh element instead of
            // returning this one again.
            nextElement = null;
            return element;
        } else {
            throw new NoSuchElementException();
        }
    }

}
