/*
 * Holds a list of consent ids and a list of events, where each event is a custom flag plus a name.
 * Both classes compare by value, so two instances are equal only when every field matches.
 */
package app.login.consent

class ConsentForms(val consentsIds: List<String>, val events: List<Event>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentForms) return false

        if (consentsIds != other.consentsIds) return false
        if (events != other.events) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two list hashes with the multiplier 31, using the same fields that equals
        // compares, so equal instances produce equal hashes.
        var result = consentsIds.hashCode()
        result = 31 * result + events.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConsentForms(consentsIds=$consentsIds, events=$events)"
    }

    class Event(
        val isCustom: Boolean,
        val name: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Event) return false

            if (isCustom != other.isCustom) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            // Maps the flag to 1 or 0 before mixing in the name hash; for example, isCustom true
            // gives 31 * 1 + name.hashCode().
            var result = if (isCustom) 1 else 0
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Event(isCustom=$isCustom, name=$name)"
        }
    }
}
