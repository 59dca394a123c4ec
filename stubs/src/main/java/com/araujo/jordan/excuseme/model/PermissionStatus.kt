// Stands in for ExcuseMe's answer (com.araujo.jordan:excuseme): the permissions that were granted.
package com.araujo.jordan.excuseme.model

class PermissionStatus(val granted: List<String>)
