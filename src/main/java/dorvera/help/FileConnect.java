/*
 * Declares a class in this package with no members and no behaviour.
 */
package dorvera.help;

public class FileConnect {
}
