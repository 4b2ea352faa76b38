package com.fennobex.misc

class CPFValidator {

    companion object {

        /**
         * A valid document has 11 digits. The last two are check digits, each derived from the
         * digits before it by a weighted sum mod 11.
         */
        fun isValid(document : String) : Boolean {

            if (document.count() != 11) {
                return false
            }

            if (!document.matches("[0-9]+".toRegex())) {
                return false
            }

            // Weights 10..2 apply to the first nine digits. A remainder of 0 or 1 gives check
            // digit 0, otherwise 11 minus the remainder. For example, 105 % 11 = 6 gives 5.
            val digits         = arrayListOf(10, 9, 8, 7, 6, 5, 4, 3, 2)
            val digitsCheck    = document.substring(9, 10)
            val wholeDocument  = document.substring(0, 9)
            var result         = 0

            for (i in 0 until wholeDocument.count()) {
                result += Integer.parseInt(wholeDocument[i].toString()) * digits[i]
            }
            result %= 11

            var gettedDigit = 0
            gettedDigit = if (result == 0 || result == 1) {
                0
            } else {
                11 - result
            }

            if (gettedDigit != Integer.parseInt(digitsCheck)) {
                return false
            }

            val newDocument = wholeDocument + digitsCheck
            // Prepending 11 makes the weights 11..2 across the first ten digits.
            digits.add(0, 11)
            val lastDigitCheck = document.substring(10, 11)
            result = 0

            for (i in 0 until newDocument.count()) {
                result += Integer.parseInt(newDocument[i].toString()) * digits[i]
            }
            result %= 11

            if (result == 0 || result == 1) {
                gettedDigit = 0
            } else {
                gettedDigit = 11 - result
            }

            return (gettedDigit == Integer.parseInt(lastDigitCheck))

        }
    }

}
