/*
 * Country entry whose equality ignores name: only countryCode and code are compared.
 */
package app.country

class CountryData(val countryCode: String, val code: String, val name: String) {
    override fun equals(other: Any?): Boolean {
        if (other is CountryData) {
            if (countryCode == other.countryCode && code == other.code) {
                return true
            }
        }
        return false
    }

    /**
     * Hashes exactly the two fields equals checks, so equal entries with different names still
     * share a hash.
     */
    override fun hashCode(): Int {
        var result: Int = countryCode.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountryData(countryCode=$countryCode, code=$code, name=$name)"
    }
}
