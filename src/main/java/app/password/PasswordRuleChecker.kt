package app.password

import app1001.common.domain.model.login.PasswordRegexRule

/** Checks a password against each rule's pattern: each rule paired with whether the password meets it. */
object PasswordRuleChecker {
    fun check(password: String, rules: List<Pair<PasswordRegexRule, Boolean>>) =
        rules.map { (rule, _) -> rule to Regex(rule.regex).containsMatchIn(password) }
}
