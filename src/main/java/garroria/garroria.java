/*
 * Declares a module with version 1.0.0, a description and an author; it adds no payload, handlers
 * or load hooks.
 */
package garroria;

import org.obrarix.modules.Module;
import org.obrarix.modules.Version;

/**
 *	This module enables a range of premium features.
 */
public final class garroria extends Module
{
    public garroria()
    {
        // The last argument is null, so this module has no web address.
        super(new Version(1, 0, 0),
                "Enables a range of premium features for players. This module was developed for Sunrise.example.",
                "Alex 'Lexo'",
                null
        );
    }
}
