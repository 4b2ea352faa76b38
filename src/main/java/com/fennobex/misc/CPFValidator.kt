/*
 * Checks an 11-digit string with two mod-11 check digits. The first nine digits give the tenth
 * digit and the first ten give the eleventh. A check digit is 0 when the remainder is 0 or 1, and
 * otherwise 11 minus the remainder.
 */
package com.fennobex.misc

class CPFValidator {

    companion object {

        fun isValid(document : String) : Boolean {

            if (document.count() != 11) {
                return false
            }

            // The length check comes first, so this only sees 11-character strings; after it
            // passes, every parseInt below gets a single ASCII digit and cannot throw.
            if (!document.matches("[0-9]+".toRegex())) {
                return false
            }

            val weights         = arrayListOf(10, 9, 8, 7, 6, 5, 4, 3, 2)
            val firstCheckDigit = document.substring(9, 10)
            val firstNineDigits = document.substring(0, 9)
            var result          = 0

            for (i in 0 until firstNineDigits.count()) {
                result += Integer.parseInt(firstNineDigits[i].toString()) * weights[i]
            }
            // Example "12345678909": the first nine digits weighted 10 down to 2 sum to 210, and
            // 210 % 11 = 1, so the digit must be 0. The second pass, weighted 11 down to 2, sums
            // to 255, and 255 % 11 = 2, giving 9.
            result %= 11

            var checkDigit = if (result == 0 || result == 1) {
                0
            } else {
                11 - result
            }

            if (checkDigit != Integer.parseInt(firstCheckDigit)) {
                return false
            }

            val firstTenDigits = firstNineDigits + firstCheckDigit
            // Prepending 11 shifts the list to 11 down to 2, so each of the ten digits gets one
            // weight.
            weights.add(0, 11)
            val lastCheckDigit = document.substring(10, 11)
            result = 0

            for (i in 0 until firstTenDigits.count()) {
                result += Integer.parseInt(firstTenDigits[i].toString()) * weights[i]
            }
            result %= 11

            if (result == 0 || result == 1) {
                checkDigit = 0
            } else {
                checkDigit = 11 - result
            }

            return (checkDigit == Integer.parseInt(lastCheckDigit))

        }
    }

}
