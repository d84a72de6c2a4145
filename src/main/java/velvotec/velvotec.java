/*
 * Module that passes only its version and description to the Module base; it overrides no payload,
 * load or unload step, so it binds no handlers itself.
 */
package velvotec;

import org.obrarix.modules.Module;
import org.obrarix.modules.Version;

/**
 *	This module enables the Habbo "ecotron" / "recycler" furniture item.
 */
public final class velvotec extends Module
{
    public velvotec()
    {
        super(new Version(1, 0, 0),
                "Enables support for the furniture recycler / 'Ecotron', allowing users to recycle their furniture items into rewards.",
                "Alex 'Lexo'",
                "http://modules.example/velvotec/"
        );
    }
}
