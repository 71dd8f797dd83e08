/*
 * Reports whether either value equals one of a fixed set of dot-and-zero strings.
 */
package garb.ru.block.segment

class FindError {
    val prArray = arrayOf(".", ".0", ".00", ".000", "0", "0.", "0.0", "0.00", "0.000", ".0000")

    fun preter(word: Any, word2: Any): Boolean?{
       var boo : Boolean? = null
        for (i in prArray.indices){
            if (word == prArray[i] || word2 == prArray[i]){
                boo = true
            }
        }
        // No match yields null, never false.
        return boo
    }
}
