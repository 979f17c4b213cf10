// Stand-in for the Kotlin stdlib multi-file part class that app.core's ConstantsKt facade extends
// (such parts are package-private in kotlin-stdlib, so the copy cannot extend the real one): the
// facade uses none of its members.
package app.core;

class ConstantsFilePart {
}
