/*
 * Exposes the resolving IO adapter under another class name, adding no behaviour of its own.
 */
package dorvera.help;

public class PlayerIOManager extends AndroidIOBase {
}
