/*
 * Feeds supplyUntilNull a supplier over two values, then null, and checks that the resulting
 * iterator keeps the Iterator contract.
 */
package sh.nerd.async.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

/**
 * Checks the rules of {@link SupplierIterator}.
 */
class SupplierIteratorTest {

    @Test
    void suppliesUntilNull() {
        Iterator<String> values = List.of("a", "b").iterator();
        Iterator<String> iterator = SupplierIterator.supplyUntilNull(() -> values.hasNext() ? values.next() : null);
        assertTrue(iterator.hasNext());
        // A repeated hasNext must not consume a value, so "a" is still the first element returned.
        assertTrue(iterator.hasNext());
        assertEquals("a", iterator.next());
        assertEquals("b", iterator.next());
        assertFalse(iterator.hasNext());
        // Once the supplier has returned null, next throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, iterator::next);
    }
}
