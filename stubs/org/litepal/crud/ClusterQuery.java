// Stand-in for LitePal 1.x's ClusterQuery: the result of DataSupport.where(clause, args...),
// whose find(Class) runs the query and returns the matching rows as entity instances.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(conditions), DataSupport.args(conditions), null);
    }
}
