/*
 * Declares no members; an empty interface in the tag module.
 */
package mod_tags;

public interface ETagsMessage
{
}
