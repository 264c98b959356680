package com.gardaria.core.domain.core;

import Fd.x;

import com.gardaria.core.domain.core.failures.IFailable;
import com.gardaria.core.domain.core.objects.Either;

import kotlin.Unit;

/**
 * A type-safe representation of a single value, holding either the value or the failure
 * encountered when validating it.
 *
 * @param <Value> Type of the value represented by the ValueObject
 */
public interface ValueObject<Value> extends IFailable {
    /**
     * Returns the value or the encountered failure
     */
    Either<ValueFailure<Value>, Value> getValue();

    /**
     * Returns the failure or Unit.INSTANCE if the ValueObject is not failed
     */
    @Override
    default Either<ValueFailure<?>, Unit> getFailureOrUnit() {
        // Keeps only the failure; a success collapses to Right(Unit), dropping the value.
        Either<ValueFailure<Value>, Value> valueEither = getValue();
        if (valueEither instanceof Either.Left) {
            ValueFailure<Value> _result = ((Either.Left<ValueFailure<Value>, Value>) valueEither).getValue();
            return new Either.Left<ValueFailure<?>, Unit>(_result);
        } else if (valueEither instanceof Either.Right) {
            Value _result = ((Either.Right<ValueFailure<Value>, Value>) valueEither).getValue();
            return new Either.Right<ValueFailure<?>, Unit>(Unit.INSTANCE);
        } else {
            // Reached only if getValue returns neither Left nor Right, for example null, since
            // instanceof is false for null.
            throw new x(0);
        }
    }

    /**
     * Returns the successful value or throws the failed value as an error
     *
     * @throws UnexpectedValueError containing the ValueFailure
     */
    default Value getOrCrash() {
        Either<ValueFailure<Value>, Value> valueEither = getValue();
        // A Left is wrapped rather than thrown as is, so callers catch UnexpectedValueError.
        if (valueEither instanceof Either.Left) {
            ValueFailure<Value> _result = ((Either.Left<ValueFailure<Value>, Value>) valueEither).getValue();
            UnexpectedValueError error = new UnexpectedValueError(_result);
            throw error;
        } else if (valueEither instanceof Either.Right) {
            Value _result = ((Either.Right<ValueFailure<Value>, Value>) valueEither).getValue();
            return _result;
        } else {
            throw new x(0);
        }
    }

    /**
     * Returns the successful value or the defaultValue if there is no success
     */
    default Value getOrElse(Value defaultValue) {
        // defaultValue is returned exactly as passed, null included, and is not validated.
        Either<ValueFailure<Value>, Value> valueEither = getValue();
        if (valueEither instanceof Either.Left) {
            ValueFailure<Value> _result = ((Either.Left<ValueFailure<Value>, Value>) valueEither).getValue();
            return defaultValue;
        } else if (valueEither instanceof Either.Right) {
            Value _result = ((Either.Right<ValueFailure<Value>, Value>) valueEither).getValue();
            return _result;
        } else {
            throw new x(0);
        }
    }

    /**
     * Returns the successful value or the failed value; in contrast to #getOrCrash() this
     * method does not fail
     */
    default Value getIgnoringFailure() {
        // Unlike getOrCrash, this never throws for a Left; only a value that is neither Left nor
        // Right throws.
        Either<ValueFailure<Value>, Value> valueEither = getValue();
        if (valueEither instanceof Either.Left) {
            ValueFailure<Value> _result = ((Either.Left<ValueFailure<Value>, Value>) valueEither).getValue();
            // Returns the value that failed validation, so callers may get an invalid value with
            // no signal.
            return _result.getFailedValue();
        } else if (valueEither instanceof Either.Right) {
            Value _result = ((Either.Right<ValueFailure<Value>, Value>) valueEither).getValue();
            return _result;
        } else {
            throw new x(0);
        }
    }

    /**
     * Returns the successful value or null if there is no success
     */
    default Value getOrNull() {
        Either<ValueFailure<Value>, Value> valueEither = getValue();
        if (valueEither instanceof Either.Left) {
            ValueFailure<Value> _result = ((Either.Left<ValueFailure<Value>, Value>) valueEither).getValue();
            // The failure detail is discarded here; use getFailureOrUnit to learn why.
            return null;
        } else if (valueEither instanceof Either.Right) {
            Value _result = ((Either.Right<ValueFailure<Value>, Value>) valueEither).getValue();
            return _result;
        } else {
            throw new x(0);
        }
    }

    public final static class DefaultImpls {
    }
}
