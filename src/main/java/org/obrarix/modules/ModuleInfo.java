/*
 * Annotation holding a module's description, author, URL and required module names.
 */
package org.obrarix.modules;

public@interface ModuleInfo {

    String description();
    String author();
    String url();
    String[] requires();

}
