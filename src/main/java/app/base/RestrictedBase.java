/*
 * Abstract component base whose one public constructor takes a marker token and chains to a
 * private no-argument constructor.
 */
package app.base;

import core.BaseComponent;
import core.ComponentContract;
import internal.ConstructorMarker;

public abstract class RestrictedBase extends BaseComponent implements ComponentContract {
    private RestrictedBase() {
    }

    public RestrictedBase(ConstructorMarker token) {
        this();
    }
}
