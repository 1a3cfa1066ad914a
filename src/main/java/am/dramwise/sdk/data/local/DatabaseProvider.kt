/*
 * Builds the Room database kept in the file dramwise.db. Each call builds a new instance.
 */
package am.dramwise.sdk.data.local

import android.content.Context
import androidx.room.Room

object DatabaseProvider {
    fun provideDatabase(context: Context): DramwiseDatabase =
        Room.databaseBuilder(context, DramwiseDatabase::class.java, "dramwise.db").build()
}
