/*
 * Named node holding a list of items, each with an id, a name, a source and a brand flag.
 */
package ru.talvito.boobl.models

data class AlterNode(
        val nodeName: String,
        val nodeItem: List<NodeItem>
){
        data class NodeItem(
                val nodeId: String,
                val isBrand: Boolean,
                val nodeName: String,
                val nodeSrc: String
        )
}
