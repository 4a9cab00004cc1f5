/*
 * Picks the search operation for a criterion by passing it to a chain of handlers, one per
 * supported operation. init builds a fresh chain on every call, starting with SearchOperationEqual
 * and linking the rest in the listed order, and check hands the criterion to that first handler.
 * AbstractCriteriaSpecification calls check once per criterion and turns the returned operation
 * into a JPA predicate.
 */
package br.com.mv.equery.adapter.specification;

import br.com.mv.equery.adapter.specification.chain.AbstractSearchOperation;
import br.com.mv.equery.adapter.specification.chain.SearchOperationBetweenDate;
import br.com.mv.equery.adapter.specification.chain.SearchOperationEqual;
import br.com.mv.equery.adapter.specification.chain.SearchOperationGreaterThan;
import br.com.mv.equery.adapter.specification.chain.SearchOperationGreaterThanEqual;
import br.com.mv.equery.adapter.specification.chain.SearchOperationIn;
import br.com.mv.equery.adapter.specification.chain.SearchOperationIsFalse;
import br.com.mv.equery.adapter.specification.chain.SearchOperationIsTrue;
import br.com.mv.equery.adapter.specification.chain.SearchOperationJoin;
import br.com.mv.equery.adapter.specification.chain.SearchOperationJoinWithBetween;
import br.com.mv.equery.adapter.specification.chain.SearchOperationLessThan;
import br.com.mv.equery.adapter.specification.chain.SearchOperationLessThanEqual;
import br.com.mv.equery.adapter.specification.chain.SearchOperationMatch;
import br.com.mv.equery.adapter.specification.chain.SearchOperationMatchEnd;
import br.com.mv.equery.adapter.specification.chain.SearchOperationMatchStart;
import br.com.mv.equery.adapter.specification.chain.SearchOperationNotEqual;
import br.com.mv.equery.adapter.specification.chain.SearchOperationNotIn;
import br.com.mv.equery.port.SearchCriteria;

public class SearchOperationChain {

    /**
     * Sixteen handler objects are created per call, so each criterion gets its own chain.
     */
    private static AbstractSearchOperation init() {
        AbstractSearchOperation abs = new SearchOperationEqual();
        // Each linkWith call is made on the value returned by the previous one.
        abs
                .linkWith(new SearchOperationGreaterThan())
                .linkWith(new SearchOperationGreaterThanEqual())
                .linkWith(new SearchOperationIn())
                .linkWith(new SearchOperationLessThan())
                .linkWith(new SearchOperationLessThanEqual())
                .linkWith(new SearchOperationMatch())
                .linkWith(new SearchOperationMatchEnd())
                .linkWith(new SearchOperationMatchStart())
                .linkWith(new SearchOperationNotEqual())
                .linkWith(new SearchOperationNotIn())
                .linkWith(new SearchOperationJoin())
                .linkWith(new SearchOperationIsTrue())
                .linkWith(new SearchOperationIsFalse())
                .linkWith(new SearchOperationJoinWithBetween())
                .linkWith(new SearchOperationBetweenDate());
        return abs;
    }

    /**
     * Whatever the head handler's check returns is passed back unchanged; which handler answers is
     * decided inside the chain.
     */
    public static AbstractSearchOperation check(SearchCriteria criteria) {
        return SearchOperationChain.init().check(criteria);
    }

}
