/*
 * An immutable named boolean flag. Its toString produces the same form as the default data class
 * output.
 */
package gatekeeper

data class GateKeeper(val name: String,
                      val value: Boolean) {
    override fun toString(): String {
        return "GateKeeper(name=$name, value=$value)"
    }
}
